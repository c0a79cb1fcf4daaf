package app.view;

import java.util.ArrayList;
import java.util.HashSet;

import app.base.NodeRef;
import M.l.hierarchy.HierarchyManager;

/**
 * The graph a view shows: the layout graph plus node selection, change events, the views that
 * show it and an optional hierarchy manager.
 */
public class Graph extends app.layout.Graph {
  private final HashSet selected = new HashSet();
  private final ArrayList views = new ArrayList();
  private final ArrayList listeners = new ArrayList();
  private HierarchyManager hierarchyManager;
  private int openBatches;

  public boolean isSelected(NodeRef node) {
    return selected.contains(node);
  }

  public void setSelected(NodeRef node, boolean selected) {
    if (selected) {
      this.selected.add(node);
    } else {
      this.selected.remove(node);
    }
  }

  public void unselectNodes() {
    selected.clear();
  }

  /** Opens a batch of changes. Listeners hear of it once the outermost batch is closed. */
  public void firePreEvent() {
    openBatches++;
  }

  /** Closes a batch of changes; closing the outermost one sends listeners one update. */
  public void firePostEvent() {
    if (--openBatches == 0) {
      ModelEvent event = new ModelEvent(this);
      for (int i = 0; i < listeners.size(); i++) {
        ((ChangeAdapter) listeners.get(i)).onUpdate(event);
      }
    }
  }

  void addListener(ChangeAdapter listener) {
    listeners.add(listener);
  }

  void addView(ViewComponent view) {
    views.add(view);
  }

  /** Brings every view that shows this graph up to date. */
  public void updateViews() {
    for (int i = 0; i < views.size(); i++) {
      ((ViewComponent) views.get(i)).updateView();
    }
  }

  /** The hierarchy manager, or null when the nodes are not nested. */
  public HierarchyManager getHierarchyManager() {
    return hierarchyManager;
  }

  public void setHierarchyManager(HierarchyManager hierarchyManager) {
    this.hierarchyManager = hierarchyManager;
  }
}
