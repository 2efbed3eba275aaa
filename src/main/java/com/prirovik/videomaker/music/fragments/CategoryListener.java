/*
 * Callback through which a chosen AudioCategory is reported, together with the CategoryFragment it
 * was picked in.
 */
package com.prirovik.videomaker.music.fragments;

import com.prirovik.videomaker.api.beans.AudioCategory;

public interface CategoryListener {
    void onCategoryPicked(AudioCategory category, CategoryFragment fragment);
}
