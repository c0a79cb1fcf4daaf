package app.view;

/** The services of one named port configuration (see PortConfigRegistry). */
final class NodePortConfig {
  N8 n8Service;
  PO poService;
  _J jService;
  s8 s8Service;
  ks ksService;
  _0 zeroService;
  lA lAService;

  /** The name is the registry's key; the configuration does not keep it. */
  NodePortConfig(String name) {
  }
}
