/*
 * Builds the photo list from the device's external image store, newest first, keeping only paths
 * whose file and parent folder still exist.
 */
package com.prirovik.videomaker.photo.pickphoto.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prirovik.videomaker.photo.pickphoto.beans.Photo;
import com.prirovik.zenutilis.error.ErrorReporter;

import java.io.File;
import java.util.ArrayList;

public class PhotoQuery {

    public ArrayList<Photo> queryPhotos(Context context) {
        ArrayList<Photo> photos = new ArrayList<>();

        // Only the file path column is needed; the folder name is taken from the path itself.
        String[] queryColumns = {
                MediaStore.Images.Media.DATA,
        };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    queryColumns,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");

            // A null cursor yields an empty list.
            if (cursor == null) {
                return photos;
            }

            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            File parent = file.getParentFile();
                            // The folder name is the parent directory's last segment, e.g.
                            // /sdcard/DCIM/Camera/a.jpg gives Camera.
                            if (parent != null && parent.exists()) {
                                Photo photo = new Photo().setPath(path).setFolderName(parent.getName());
                                photos.add(photo);
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure is reported and the rows gathered so far are returned instead of
            // throwing.
            ErrorReporter.report(e);
        } finally {
            // Closing in finally covers both a normal end and an exception thrown mid-iteration.
            if (cursor != null) {
                cursor.close();
            }
        }
        return photos;

    }

}
