/*
 * An empty public interface that any class may implement without added methods.
 */
package app.view;

public interface LocatorContext {
}
