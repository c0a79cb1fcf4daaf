package app.view;

/**
 * Draws one element of a view. A dirty realizer has changed since it was last drawn.
 */
public class ElementRealizer implements ViewElement {
  private boolean dirty;

  /** Marks this realizer as changed, so its view redraws it. */
  public void setDirty() {
    dirty = true;
  }

  public boolean isDirty() {
    return dirty;
  }
}
