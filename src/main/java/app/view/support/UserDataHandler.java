/*
 * An empty public interface that RealizerConfig holds as its userDataHandler strategy.
 */
package app.view.support;

public interface UserDataHandler {
}
