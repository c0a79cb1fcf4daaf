/*
 * A public interface with no members, usable only as a type.
 */
package app.view;

public interface HandleHitTest {
}
