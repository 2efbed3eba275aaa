/*
 * Pairs a video file path with its optional Audio and thumbnail. The nested VideoRecord is the
 * ORMLite row for the "videos" table: it keys rows by file path and stores the Audio as Gson JSON.
 * extract turns a row back into a MyVideo.
 */
package com.prirovik.videomaker.api.beans;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.prirovik.videomaker.thread.GsonHolder;

import java.io.Serializable;

public class MyVideo implements Serializable {
    private Audio audio;
    private String videoFilePath;
    private String thumbnail;

    public MyVideo() {
    }

    public MyVideo(String videoFilePath, Audio audio) {
        this.videoFilePath = videoFilePath;
        this.audio = audio;
    }

    /**
     * A shallow copy: the new object shares the same Audio instance as the original.
     */
    public MyVideo(MyVideo other) {
        this.videoFilePath = other.videoFilePath;
        this.audio = other.audio;
        this.thumbnail = other.thumbnail;
    }


    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @DatabaseTable(tableName = "videos")
    public static class VideoRecord {

        public static final String CREATE_TIME = "createTime";


        /**
         * The file path is the primary key, so storing a second record with the same path targets
         * the same row.
         */
        @DatabaseField(columnName = "videoFilePath", id = true)
        private String videoFilePath;

        @DatabaseField(columnName = "audioJson", canBeNull = true)
        private String audioJson;

        /**
         * Only the two-argument constructor sets this, so records built by the other constructors
         * keep 0.
         */
        @DatabaseField(columnName = CREATE_TIME , canBeNull = false)
        private long createTime;

        public VideoRecord() {
        }

        public VideoRecord(String videoFilePath) {
            this.videoFilePath = videoFilePath;
        }

        public VideoRecord(String videoFilePath, Audio audio) {
            this.videoFilePath = videoFilePath;
            // A null audio is written by Gson as the JSON string "null".
            this.audioJson = GsonHolder.getGson().toJson(audio);
            this.createTime = System.currentTimeMillis();
        }

        public String getVideoFilePath() {
            return videoFilePath;
        }

        public MyVideo extract() {
            Audio audio;
            // Null or empty JSON gives a null audio. The thumbnail is not stored, so an extracted
            // MyVideo always has a null thumbnail.
            if (!TextUtils.isEmpty(audioJson)) {
                audio = GsonHolder.getGson().fromJson(audioJson, Audio.class);
            } else {
                audio = null;
            }
            return new MyVideo(videoFilePath, audio);
        }
    }


}
