package com.prirovik.videomaker.widgets;

/**
 * Called when the OK button of a RatingDialog is clicked.
 */
public interface RatingDialogListener {
    /**
     * Takes no rating value; the listener learns only that OK was clicked.
     */
    void onRate();
}
