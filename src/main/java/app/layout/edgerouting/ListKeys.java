package app.layout.edgerouting;

/** Property keys of RouteNode: the nodes whose routes start (PRIMARY) or end (SECONDARY) there. */
final class ListKeys {
  static final Object PRIMARY = "ListKeys.PRIMARY";
  static final Object SECONDARY = "ListKeys.SECONDARY";

  private ListKeys() {
  }
}
