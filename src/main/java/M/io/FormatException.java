package M.io;

import java.io.IOException;

/** Thrown when a stream has an unknown format version. */
public class FormatException extends IOException {
  public FormatException() {
  }
}
