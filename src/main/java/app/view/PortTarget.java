/*
 * Declares an empty public interface, with no methods or constants.
 */
package app.view;

public interface PortTarget {
}
