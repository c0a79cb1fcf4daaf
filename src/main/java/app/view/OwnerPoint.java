package app.view;

/** A point tied to an owner element. */
interface OwnerPoint {
}
