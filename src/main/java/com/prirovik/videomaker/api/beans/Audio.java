/*
 * Serializable song record filled from JSON or through setters; its download URL comes from the
 * nested TypedData, whose type also tells whether it is a dubs clip.
 */
package com.prirovik.videomaker.api.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A song from the catalogue (or a local file, see LocalAudio). Field names are the JSON keys.
 */
public class Audio implements Serializable {
    /**
     * The TypedData type value that marks a dubs clip; isDubs compares the audio file's type with
     * it.
     */
    public static final String TYPE_DUBS = "dubs";

    private String title;
    private String cover;
    private Author author;
    private TypedData audioFile;
    private int duration;
    private String downloadPath;

    public Audio() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public TypedData getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(TypedData audioFile) {
        this.audioFile = audioFile;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Null when no audio file is attached; otherwise the file's uri is the URL to download.
     */
    public String getDownloadUrl() {
        return audioFile != null ? audioFile.getUri() : null;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * TextUtils.equals treats a null type as unequal rather than failing, so audio with an untyped
     * file counts as not dubs.
     */
    public static boolean isDubs(Audio audio) {
        return TextUtils.equals(audio.getAudioFile().getType(), TYPE_DUBS);
    }
}
