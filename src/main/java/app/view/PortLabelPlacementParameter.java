package app.view;

/**
 * Where a {@link PortLabelPlacementModel} puts a label: at the port the reference names, on the
 * side the position gives (0 north, 1 south, 2 east, 3 west, 4 center).
 */
public class PortLabelPlacementParameter {
	
	final Object portReference;
	
	final byte position;
	
	public PortLabelPlacementParameter(Object portReference, byte position) {
		this.portReference = portReference;
		this.position = position;
	}
	
	public Object getPortReference() {
		return portReference;
	}
	
	public byte getPosition() {
		return position;
	}
}
