package diagram.transform;

import java.util.Map;

import app.layout.Graph;

/** Copies the data of nodes and edges when a Rewriter copies them. */
public interface CopyFactory {
  /** copies maps each copied node and edge of source to its copy in copy. */
  void copy(Graph source, Graph copy, Map copies);
}
