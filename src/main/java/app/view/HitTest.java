/*
 * Declares no methods, so any class can implement it unchanged.
 */
package app.view;

public interface HitTest {
}
