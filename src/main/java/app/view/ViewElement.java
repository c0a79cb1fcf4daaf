package app.view;

/** An element shown in a view. */
public interface ViewElement {
}
