package app.view;

import java.util.LinkedList;
import java.util.List;

/**
 * Centralizes any registered listeners to the origin of UI controls.
 */
public class ViewFinderRegistry {

    private static ViewFinderRegistry instance;

    /**
     * Replaces the global registry and returns the previous one, possibly null, which lets a
     * caller restore it.
     */
    public static ViewFinderRegistry setInstance(ViewFinderRegistry registry) {
        ViewFinderRegistry temp = instance;
        instance = registry;
        return temp;
    }

    /**
     * Dropped silently when no instance is set. This class has no removal.
     */
    public static void addListener(ViewFinderListener listener) {
        if (instance != null)
            instance.listeners.add(listener);
    }

    private final List<ViewFinderListener> listeners = new LinkedList<>();

    /**
     * Passes the finder to every registered listener.
     */
    public void dispatch(ViewFinder finder) {
        // Adding a listener during dispatch throws ConcurrentModificationException.
        for (ViewFinderListener listener : listeners)
            listener.onViewFinder(finder);
    }
}
