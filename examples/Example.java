import java.util.List;

import app.base.Edge;
import app.base.EdgeMap;
import app.base.NodeIterator;
import app.base.NodeRef;
import app.geom.Rect;
import app.layout.Graph;
import app.layout.edgerouting.EdgeRouter;
import diagram.graph.stage.BranchKind;
import diagram.graph.stage.Wrapper;
import graph.compaction.Compaction;
import graph.compaction.Size;

/** Routes two bundled edges, then splits a chain that is too long into components. */
public class Example {
  public static void main(String[] args) {
    // Routing: two edges that leave n through the same handle share one route out of n.
    Graph graph = new Graph();
    NodeRef n = graph.createNode();
    NodeRef a = graph.createNode();
    NodeRef b = graph.createNode();
    graph.getNodeLayout(a).setCenter(300, -100);
    graph.getNodeLayout(b).setCenter(300, 100);
    Edge toA = graph.createEdge(n, a);
    Edge toB = graph.createEdge(n, b);
    EdgeMap handles = graph.createEdgeMap();
    handles.set(toA, "h");
    handles.set(toB, "h");
    graph.addDataProvider(EdgeRouter.SOURCE_HANDLE, handles);
    new EdgeRouter().route(graph);
    System.out.println("n -> a: " + graph.getPath(toA));
    System.out.println("n -> b: " + graph.getPath(toB));

    // Compaction: a chain of 8 nodes does not fit into 100 x 250, so it is split.
    Graph chain = new Graph();
    NodeRef previous = chain.createNode();
    for (int i = 1; i < 8; i++) {
      NodeRef next = chain.createNode();
      chain.createEdge(previous, next);
      previous = next;
    }
    List parts = Compaction.run(chain, new Wrapper(new BranchKind()), new Size(100, 250), 2, true, 0, null);
    for (int i = 0; i < parts.size(); i++) {
      Graph part = (Graph) parts.get(i);
      System.out.println("component " + i + ": " + part.nodeCount() + " nodes, " + size(part));
    }
  }

  private static String size(Graph graph) {
    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    for (NodeIterator it = graph.nodes(); it.ok(); it.next()) {
      Rect box = graph.getBounds(it.node());
      minX = Math.min(minX, box.x);
      minY = Math.min(minY, box.y);
      maxX = Math.max(maxX, box.x + box.width);
      maxY = Math.max(maxY, box.y + box.height);
    }
    return (maxX - minX) + " x " + (maxY - minY);
  }
}
