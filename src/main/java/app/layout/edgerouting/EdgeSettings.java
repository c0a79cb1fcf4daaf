package app.layout.edgerouting;

/** The port settings of an edge, read from its PortStyle. */
class EdgeSettings {
    private final PortStyle style;

    EdgeSettings(PortStyle style) {
        this.style = style;
    }

    /** The least length of an end's first segment: the style's padding. */
    double getMinimumDistance() {
        return style.getPadding();
    }

    double getSpacing() {
        return style.getSpacing();
    }
}
