/*
 * Declares an empty public interface, so implementers need supply no methods.
 */
package app.view;

public interface BoundsCalculator {
}
