/*
 * Removes the MediaStore video rows whose DATA column equals the given path, on whatever thread
 * runs it; any exception is passed to ErrorReporter and not rethrown.
 */
package com.prirovik.videomaker.videos.data;

import android.provider.MediaStore;

import com.prirovik.zenutilis.error.ErrorReporter;

class FileDeleteTask implements Runnable {
    final VideoFileDeleter deleter;
    final String filePath;

    FileDeleteTask(VideoFileDeleter deleter, String filePath) {
        this.deleter = deleter;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        try {
            // The "=?" selection binds the path as an argument, so only rows with exactly that
            // path match.
            deleter.context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?",
                    new String[]{filePath});
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
