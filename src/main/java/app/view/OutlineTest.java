/*
 * An empty public interface that RealizerConfig holds as its outlineTest strategy.
 */
package app.view;

public interface OutlineTest {
}
