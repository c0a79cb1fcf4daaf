package app.view;

/**
 * Updates the owning view whenever a model event arrives.
 * 
 * @see ViewComponent#updateView()
 */
class RefreshListener extends ChangeAdapter {
	
	private final ViewComponent owner;
	
	RefreshListener(ViewComponent owner) {
		this.owner = owner;
	}
	
	public void onUpdate(ModelEvent source) {
		// Every update refreshes the whole view, whatever the event carries.
		owner.updateView();
	}
}
