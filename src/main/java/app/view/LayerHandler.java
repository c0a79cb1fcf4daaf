/*
 * Public interface that declares nothing and serves only as a type.
 */
package app.view;

public interface LayerHandler {
}
