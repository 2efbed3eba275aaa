/*
 * AudioLoader that inherits the null URL and null request unchanged.
 */
package com.prirovik.videomaker.music.loader;

public class EmptyAudioLoader extends AudioLoader {
}
