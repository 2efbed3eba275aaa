/*
 * Callback that receives the position of a tab once it is selected.
 */
package com.prirovik.videomaker.widgets.tab;

public interface OnTabSelectedListener {
    void onTabSelected(int position);
}
