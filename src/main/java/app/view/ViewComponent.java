package app.view;

import javax.swing.JComponent;

/**
 * A component that shows a graph and is updated whenever the graph reports a change.
 */
abstract class ViewComponent extends JComponent {
	
	ViewComponent(Graph model) {
		model.addListener(new RefreshListener(this));
		model.addView(this);
	}
	
	/** Brings the view up to date with its model. */
	abstract void updateView();
}
