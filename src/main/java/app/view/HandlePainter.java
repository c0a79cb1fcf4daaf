/*
 * Public interface without methods or constants, so implementing classes add nothing.
 */
package app.view;

public interface HandlePainter {
}
