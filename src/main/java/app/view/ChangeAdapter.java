package app.view;

/**
 * Listens to the updates of a model; by default it ignores them.
 */
class ChangeAdapter {
	
	public void onUpdate(ModelEvent source) {
	}
}
