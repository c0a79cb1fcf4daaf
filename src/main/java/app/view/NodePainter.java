/*
 * Public interface with no members, so implementing it requires nothing.
 */
package app.view;

public interface NodePainter {
}
