package app.view;

import app.view.support.UserDataHandler;

/**
 * <p>The strategies of one named {@link ConfigurableNodeRealizer} configuration.</p>
 */
final class RealizerConfig {
	NodePainter painter;
	PortLocatorFactory portLocatorFactory;
	HitTest hitTest;
	OutlineTest outlineTest;
	BoundsCalculator boundsCalculator;
	HandlePainter handlePainter;
	HandleHitTest handleHitTest;
	PortCandidateProvider portCandidateProvider;
	SizeConstraintProvider sizeConstraintProvider;
	InputEditorProvider inputEditorProvider;
	LayerHandler layerHandler;
	UserDataHandler userDataHandler;
	BoundsChangeListener boundsChangeListener;
	RealizerInitializer initializer;
	ElementVisitor elementVisitor;
	LabelHandler labelHandler;
	CloneHandler cloneHandler;
	
	/** <p>The name is the registry's key; the configuration does not keep it.</p> */
	RealizerConfig( String name ) {
	}
}
