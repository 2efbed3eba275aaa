/*
 * Database transaction that creates one video record from the path and audio captured at
 * construction, using the helper's video DAO. Nothing is read from a MyVideo here; callers pass
 * the values in.
 */
package com.prirovik.videomaker.record.processor;

import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.dao.DatabaseHelper;
import com.prirovik.videomaker.dao.DbTransaction;

public class RecordSaveTask implements DbTransaction {
    private final Audio audio;
    private final String path;

    public RecordSaveTask(Audio audio, String path) {
        this.audio = audio;
        this.path = path;
    }

    @Override
    public boolean execute(DatabaseHelper helper) {
        MyVideo.VideoRecord record = new MyVideo.VideoRecord(path, audio);
        helper.getVideoDao().create(record);
        // DatabaseHelper.runInTransaction ignores the return value.
        return false;
    }
}
