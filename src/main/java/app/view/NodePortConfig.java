package app.view;

/** The services of one named port configuration (see PortConfigRegistry). */
final class NodePortConfig {
  final String name;
  N8 n8Service;
  PO poService;
  _J jService;
  s8 s8Service;
  ks ksService;
  _0 zeroService;
  lA lAService;

  NodePortConfig(String name) {
    this.name = name;
  }
}
