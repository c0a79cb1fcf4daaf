/*
 * Callback contract whose methods decide, for edges and for nodes separately, whether removal,
 * insertion or retention is accepted.
 */
package app.view;

import app.base.Edge;
import app.base.NodeRef;

public interface EdgeFilter {
  public boolean acceptRemoval(Edge edge);

  public boolean acceptRemoval(NodeRef node);

  public boolean acceptInsertion(Edge edge);

  public boolean acceptInsertion(NodeRef node);

  public boolean acceptRetention(Edge edge);

  public boolean acceptRetention(NodeRef node);

}
