package app.view;

import app.base.NodeRef;
import app.geom.Point;
import app.model.GraphModel;

/**
 * <p>Holds two node references with their side values, the graph model and related points and ports.</p>
 */
class NodeLayoutState {
	boolean selected;
	
	byte firstSide;
	
	byte secondSide;
	
	NodeRef startHandle;
	
	NodeRef endHandle;
	
	GraphModel graphModel;
	
	/**
	 * <p>Creates a new node layout state.</p>
	 */
	NodeLayoutState(boolean selected, byte firstSide, byte secondSide,
					GraphModel graphModel,
					NodeRef firstPort, NodeRef secondPort) {
		this.selected = selected;
		this.firstSide = firstSide;
		this.secondSide = secondSide;
		// The ports passed in are stored as the start and end handles.
		this.startHandle = firstPort;
		this.endHandle = secondPort;
		this.graphModel = graphModel;
	}
	
	/**
	 * The points and ports below are not set by the constructor and stay null until assigned.
	 */
	Point startLocation;
	
	Point endLocation;
	
	NodePort startPort;
	
	NodePort endPort;
}
