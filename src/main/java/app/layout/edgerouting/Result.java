package app.layout.edgerouting;

import java.util.ArrayList;

/** The matches a Solution found for a probe. */
class Result {
  private final ArrayList matches;

  Result(ArrayList matches) {
    this.matches = matches;
  }

  ArrayList getMatches() {
    return matches;
  }
}
