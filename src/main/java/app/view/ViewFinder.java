package app.view;

import android.view.View;

/**
 * Source of UI controls on which the {@link #findViewById(int)} method can be called.
 */
public interface ViewFinder {

    /**
     * Same as {@link View#findViewById(int)} or {@link android.app.Dialog#findViewById(int)}.
     *
     * @param id the identifier of the control to be found.
     * @return the {@link View} identified by given id.
     */
    View findViewById(int id);
}
