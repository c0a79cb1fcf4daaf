package app.view;

import java.util.EventObject;

/**
 * Tells a model's listeners that the model has changed.
 */
class ModelEvent extends EventObject {
	
	ModelEvent(Object model) {
		super(model);
	}
}
