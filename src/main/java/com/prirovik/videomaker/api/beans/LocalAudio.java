/*
 * Represents audio taken from a file on the device as an Audio object. The path is wrapped in
 * TypedData tagged with TYPE_LOCAL, and isLocal detects any Audio whose file carries that tag.
 */
package com.prirovik.videomaker.api.beans;

import android.text.TextUtils;

public class LocalAudio extends Audio {
    public static final String TYPE_LOCAL = "type.local";

    public LocalAudio(String audioFilePath, String title, int duration, String thumbnail, String authorName) {
        setTitle(title);
        setAudioFile(new TypedData(TYPE_LOCAL, audioFilePath));
        setDuration(duration);
        setCover(thumbnail);
        // The author is created with only a display name set.
        Author author = new Author();
        author.setDisplayName(authorName);
        setAuthor(author);
    }

    public static boolean isLocal(Audio audio) {
        // Requires a non-null audio and audio file; a null type simply gives false.
        return TextUtils.equals(audio.getAudioFile().getType(), LocalAudio.TYPE_LOCAL);
    }
}
