/*
 * Contract for a detail controller: query activity, load, and release.
 */
package com.prirovik.videomaker.music.control;

public interface ActivatableController {

    boolean isActive();

    void load();

    void release();

}
