/*
 * Public interface with no declared members, so implementing it requires no code.
 */
package app.view;

public interface LabelHandler {
}
