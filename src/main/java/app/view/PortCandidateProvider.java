/*
 * An empty public interface that RealizerConfig holds as its portCandidateProvider strategy.
 */
package app.view;

public interface PortCandidateProvider {
}
