/*
 * Queries the device media store for music tracks and turns each readable, non-empty .mp3 or .aac
 * file into a LocalAudio with path, title, duration, album art URI and artist. loadLocalAudios
 * runs the query synchronously on the calling thread; LocalAudioRefreshLoader calls it from a
 * background thread. It returns null on any error or when the query yields no rows, and it closes
 * a non-null cursor on every path.
 */
package com.prirovik.videomaker.music.loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.LocalAudio;
import com.prirovik.zenutilis.error.ErrorReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalAudioLoader {
    public List<Audio> loadLocalAudios(Context context) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{
                    MediaStore.Audio.Media.TITLE, // 标题
                    MediaStore.Audio.Media.DURATION, // 持续时间
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.ARTIST, // 艺术家
                    MediaStore.Audio.Media.DATA, // 本地路径
                    MediaStore.Audio.Media.DISPLAY_NAME // name
            };
            // Keeps rows whose IS_MUSIC flag is not 0, with the 0 passed as a bound argument.
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != ?";
            String[] selectionArgs = new String[]{"0"};
            String orderBy = MediaStore.Audio.Media.TITLE_KEY;
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, orderBy);
            // A null cursor or one with no rows falls through to the null return. A list, possibly
            // empty after filtering, is returned only when at least one row exists.
            if (null != cursor && cursor.moveToFirst()) {
                List<Audio> audios = new ArrayList<>();
                do {
                    // Columns are looked up by literal name; "_data", "title", "duration",
                    // "album_id" and "artist" are the string values of the projected MediaStore
                    // constants.
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // Skips entries whose file is gone, unreadable or empty, and any whose
                        // display name lacks a supported extension.
                        if (file.exists() && file.canRead() && file.length() > 0 &&
                                isSupportedAudio(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)))) {

                            String title = cursor.getString(cursor.getColumnIndex("title"));
                            int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                            long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                            String artist = cursor.getString(cursor.getColumnIndex("artist"));
                            // The album id is appended as the last path segment of the album art
                            // content URI; the art itself is not checked for existence.
                            String cover = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId).toString();

                            LocalAudio localAudio = new LocalAudio(path, title, duration, cover, artist);
                            audios.add(localAudio);
                        }
                    }
                } while (cursor.moveToNext());
                return audios;
            }
        } catch (Exception e) {
            // Any exception, including a failed query, is reported and ends in the null return, so
            // rows already collected are dropped.
            ErrorReporter.report(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Judges a name by its last extension, ignoring case: "Song.MP3" gives ".mp3" and passes,
     * "a.wav" fails, and a name without a dot fails.
     */
    private boolean isSupportedAudio(String name) {
        if (!TextUtils.isEmpty(name)) {
            int index = name.lastIndexOf(".");
            if (index >= 0) {
                String suffix = name.substring(index, name.length()).toLowerCase();
                // The suffix starts at the dot and holds only that one dot, so it is never empty
                // here and endsWith(".aac") matches exactly ".aac".
                return !TextUtils.isEmpty(suffix) && (suffix.endsWith(".aac") || suffix.equals(".mp3"));
            }
        }
        return false;
    }
}
