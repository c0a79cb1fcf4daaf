/*
 * Empty public interface: it names a type but requires no methods.
 */
package app.view;

public interface CloneHandler {
}
