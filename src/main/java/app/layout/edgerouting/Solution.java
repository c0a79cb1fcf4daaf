package app.layout.edgerouting;

import java.util.ArrayList;

import app.base.Edge;
import app.layout.Graph;
import app.layout.LabelLayout;

/**
 * Answers probes: one candidate per label of each probed edge, at the label's box. While enabled, a
 * result the solver found before for the same edges is reused instead of measured again.
 */
class Solution {
  private boolean enabled;

  boolean isEnabled() {
    return enabled;
  }

  void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  Result solve(Probe probe) {
    if (enabled && probe.solver.results.containsKey(probe.edges)) {
      return (Result) probe.solver.results.get(probe.edges);
    }
    Graph graph = probe.context.getGraph();
    ArrayList matches = new ArrayList();
    for (int i = 0; i < probe.edges.size(); i++) {
      Edge edge = (Edge) probe.edges.get(i);
      LabelLayout[] labels = graph.getEdgeLabelLayouts(edge);
      for (int j = 0; labels != null && j < labels.length; j++) {
        matches.add(new Match(new Candidate(EdgeLabelGeometry.getLabelBounds(labels[j], graph.getEdgeLayout(edge),
            graph.getNodeLayout(edge.source()), graph.getNodeLayout(edge.target()), 0.0))));
      }
    }
    Result result = new Result(matches);
    probe.solver.results.put(new ArrayList(probe.edges), result);
    return result;
  }
}
