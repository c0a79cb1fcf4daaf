package app.model;

/** The model of a graph. */
public interface GraphModel {
}
