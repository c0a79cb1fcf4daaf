/*
 * An empty public interface that RealizerConfig holds as its sizeConstraintProvider strategy.
 */
package app.view;

public interface SizeConstraintProvider {
}
