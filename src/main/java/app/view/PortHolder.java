package app.view;

/** Holds the port configuration applied to it by PortConfigRegistry. */
public class PortHolder {
  NodePortConfig portConfig;
}
