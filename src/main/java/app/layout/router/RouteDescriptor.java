package app.layout.router;

import java.util.Collection;

/** Which segments of an edge's path are to be routed again, and which segment carries each label. */
public interface RouteDescriptor {
  /** Indices (Integer) into the edge's path segments. */
  Collection getSegmentsToReroute();

  /** The path segment that carries label i. */
  int getSegmentIndex(int labelIndex);
}
