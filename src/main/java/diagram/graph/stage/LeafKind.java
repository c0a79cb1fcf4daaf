package diagram.graph.stage;

/** The layered tree layout turned on its side: each node left of its children. */
public class LeafKind extends BranchKind {
  boolean isHorizontal() {
    return true;
  }
}
