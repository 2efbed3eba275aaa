package app.bundle;

import android.os.Bundle;

/**
 * Stores instance state into a {@link Bundle}.
 *
 * @param <I> the implementation type.
 * @param <F> a second type parameter of the implementation.
 */
public abstract class BundleStore<I extends BundleStore<I, F>, F> extends org.androidannotations.api.builder.Builder {

    /**
     * Each instance starts with its own empty Bundle, which subclasses fill.
     */
    protected Bundle bundle = new Bundle();
}
