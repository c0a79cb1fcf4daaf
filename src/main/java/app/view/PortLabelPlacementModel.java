package app.view;

/**
 * A label model that places labels at the ports of a node, the given offset away from the port.
 * With local candidates enabled, labels may also take positions near their port.
 * @see PortLabelPlacementParameter
 */
public class PortLabelPlacementModel {
	
	private final double offset;
	
	private final boolean localCandidatesEnabled;
	
	public PortLabelPlacementModel(double offset, boolean localCandidatesEnabled) {
		this.offset = offset;
		this.localCandidatesEnabled = localCandidatesEnabled;
	}
	
	public double getOffset() {
		return offset;
	}
	
	public boolean isLocalCandidatesEnabled() {
		return localCandidatesEnabled;
	}
	
	static boolean isParameter(Object parameter) {
		return parameter instanceof PortLabelPlacementParameter;
	}
	
	static PortLabelPlacementParameter asParameter(Object parameter) {
		return (PortLabelPlacementParameter) parameter;
	}
	
	/** The port of the realizer that the parameter refers to, or null. */
	static NodePort findPort(BaseNodeRealizer realizer, PortLabelPlacementParameter parameter) {
		for(int i = 0; i < realizer.ports.size(); i++) {
			NodePort port = (NodePort) realizer.ports.get(i);
			if(realizer.getPortReference(port).equals(parameter.portReference)) {
				return port;
			}
		}
		return null;
	}
}
