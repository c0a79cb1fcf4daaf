/*
 * Empty public interface whose implementers owe no method bodies at all.
 */
package app.view;

public interface InputEditorProvider {
}
