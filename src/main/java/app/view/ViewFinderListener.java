package app.view;

/**
 * A listener that listens for a finder to be supplied.
 */
public interface ViewFinderListener {

    /**
     * Invoked with the finder that resolves control instances from an identifier.
     *
     * @param finder the findViewById finder to inject.
     */
    void onViewFinder(ViewFinder finder);
}
