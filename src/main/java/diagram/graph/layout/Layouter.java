package diagram.graph.layout;

import app.layout.Graph;
import diagram.graph.stage.BranchKind;
import diagram.graph.stage.LeafKind;

/** The post-processing layout: a tree layout of the chosen style. */
public class Layouter {
  /** Layers from top to bottom; style 2 lays them out from left to right. */
  public static final int DEFAULT_STYLE = 1;
  private final int style;

  public Layouter(int style) {
    this.style = style;
  }

  public void doLayout(Graph graph) {
    (style == 2 ? new LeafKind() : new BranchKind()).doLayout(graph);
  }
}
