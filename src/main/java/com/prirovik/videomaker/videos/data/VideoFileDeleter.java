/*
 * Hands each deletion to the shared background handler as a FileDeleteTask; that task reads the
 * package-visible context to get its ContentResolver.
 */
package com.prirovik.videomaker.videos.data;

import android.content.Context;

import com.prirovik.videomaker.thread.BackgroundThreadHelper;

/**
 * 从媒体库中删除指定的视频
 */
public class VideoFileDeleter {

    Context context;

    public VideoFileDeleter(Context context) {
        this.context = context;
    }

    /**
     * 在后台线程中从媒体库删除指定路径的视频
     */
    public void deleteFile(final String filePath) {
        // Returns at once; the caller gets no result or error back.
        BackgroundThreadHelper.getBackgroundHandler().post(new FileDeleteTask(this, filePath));
    }
}
