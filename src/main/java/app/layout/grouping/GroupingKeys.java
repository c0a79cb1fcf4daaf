package app.layout.grouping;

/** Keys of graph data providers that describe grouping. */
public final class GroupingKeys {
  /** Node to the Margins of its inner area; nodes with insets are group nodes. */
  public static final Object INSETS = "GroupingKeys.INSETS";
  /** Node to its group node (null at the top level); without it the graph is not grouped. */
  public static final Object PARENT = "GroupingKeys.PARENT";

  private GroupingKeys() {
  }
}
