/*
 * Cached, paged loader base for AudioCategory items, with no members of its own.
 */
package com.prirovik.videomaker.music.loader;

import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.paging.CachedPagedLoader;

public abstract class CategoryLoader extends CachedPagedLoader<AudioCategory> {
}
