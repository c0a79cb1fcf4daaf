/*
 * Declares a public interface with no members, so implementing it costs nothing.
 */
package app.view;

public interface BoundsChangeListener {
}
