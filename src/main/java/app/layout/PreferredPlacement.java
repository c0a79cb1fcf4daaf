package app.layout;

/** Where a label would rather sit on its edge; the layouts here hand it on unchanged. */
public class PreferredPlacement {
}
