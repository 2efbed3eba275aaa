/*
 * The single callback ObservableList fires after its contents change.
 */
package com.prirovik.videomaker.paging;

interface ChangeListener {
    void onChanged();
}
