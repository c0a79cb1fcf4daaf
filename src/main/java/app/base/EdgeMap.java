package app.base;

/** An edge-keyed read/write map, held like Flags. */
public class EdgeMap extends Flags {
}
