/*
 * Builds the list of local MP4 videos shown to the user. It queries MediaStore for external videos
 * newest first and keeps files that exist, are readable and non-empty, and whose display name ends
 * in .mp4. It makes or reuses a thumbnail for each one and groups them by parent folder name. Each
 * video records its position in its folder, its folder's order of first appearance, a header icon
 * and the folder name. The groups are then flattened into one list, with Camera first and the
 * other folders in the order they were first seen.
 */
package com.prirovik.videomaker.videos.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prirovik.videomaker.R;
import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.api.beans.LocalVideo;
import com.prirovik.zenutilis.error.ErrorReporter;
import com.brilano.video.medialib.MediaApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LocalVideoScanner {

    public ArrayList<LocalVideo> scanLocalVideos(Context context) {
        HashMap<String, ArrayList<LocalVideo>> localVideos = new HashMap<>();
        ArrayList<String> headerNames = new ArrayList<>();
        // Seeding Camera makes it group 0 and the first block of the result even when other
        // folders appear earlier; if there are no Camera videos, its empty group adds nothing.
        localVideos.put("Camera", new ArrayList<LocalVideo>());
        headerNames.add("Camera");
        Cursor cursor = null;
        try {

            String[] projection = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.VideoColumns.DISPLAY_NAME,
                    MediaStore.Video.Media.DATE_ADDED
            };

            // Sorting by DATE_ADDED descending keeps each folder's videos newest first and orders
            // the other folders by their newest video.
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    if (!TextUtils.isEmpty(videoPath)) {
                        File videoLocalFile = new File(videoPath);
                        if (videoLocalFile.exists() && videoLocalFile.canRead()) {
                            if (videoLocalFile.length() > 0) {
                                // The extension test uses the display name, not the file path.
                                if (isMp4(cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME)))) {
                                    LocalVideo localVideo = new LocalVideo();
                                    localVideo.setVideoFilePath(videoPath);
                                    String thumbPath = createThumbnail(localVideo);
                                    localVideo.setThumbnail(thumbPath);
                                    File parentFile = videoLocalFile.getParentFile();
                                    String headerName = parentFile.getName();
                                    //讲localvideo放到map中的dir的对应的分类
                                    ArrayList<LocalVideo> localVideoArrayList = localVideos.get(headerName);
                                    // A folder's first video creates its list and appends the name
                                    // to headerNames, so each folder appears in both exactly once.
                                    if (localVideoArrayList == null) {
                                        localVideoArrayList = new ArrayList<>();
                                        localVideos.put(headerName, localVideoArrayList);
                                        headerNames.add(headerName);
                                    }
                                    // Worked case: scanning Camera/a.mp4, Download/b.mp4,
                                    // Camera/c.mp4 gives a index 0 header 0, b index 0 header 1, c
                                    // index 1 header 0, and a final order of a, c, b.
                                    localVideo.setIndex(localVideoArrayList.size());
                                    // Header id is the order in which the folder was first seen;
                                    // headerNames and the map keys stay in step.
                                    localVideo.setHeaderId(headerNames.indexOf(headerName));
                                    localVideoArrayList.add(localVideo);
                                    //分类名称.头像
                                    if (TextUtils.equals("videoMaker", headerName)) {
                                        localVideo.setHeaderIcon(R.mipmap.app_icon);
                                    } else if (TextUtils.equals("WhatsApp Video", headerName)) {
                                        localVideo.setHeaderIcon(R.mipmap.share_whatsapp);
                                    } else if (TextUtils.equals("Instagram", headerName)) {
                                        localVideo.setHeaderIcon(R.mipmap.share_instagram);
                                    } else {
                                        localVideo.setHeaderIcon(R.mipmap.other_header_icon);
                                    }
                                    localVideo.setHeaderName(headerName);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan, but the videos grouped before it are still returned.
            ErrorReporter.report(e);
        } finally {
            if (cursor != null)
                cursor.close();

        }
        ArrayList<LocalVideo> dst = new ArrayList<>();
        for (String headerName : headerNames) {
            // Every name in headerNames has a map entry, so get never returns null here.
            dst.addAll(localVideos.get(headerName));
        }
        return dst;
    }

    /**
     * 使用MediaApi库去保存缩略图到指定的文件
     */
    private String createThumbnail(LocalVideo localVideo) {
        // Thumbnails are named after the video's path hash and file name, so two videos with the
        // same name in different folders each get their own.
        StorageUtils.init();
        final String thumbPath = StorageUtils.getRecordThumbPath();
        //生成缩略图片文件路径
        String thumbFilePath = new File(thumbPath, Integer.toHexString(localVideo.getVideoFilePath().hashCode()) + "_" + new File(localVideo.getVideoFilePath()).getName() + ".jpg").getAbsolutePath();
        // For /x/Camera/a.mp4 the file is the hex of the path's hashCode, then _a.mp4.jpg, inside
        // the record thumbnail folder.
        File thumbFile = new File(thumbFilePath);
        //当缩略图不存在的时候，生成此缩略图到指定的路径并且返回该路径
        if (!thumbFile.exists()) {
            // The folder is created first so the library has somewhere to write; the mkdirs result
            // is not checked.
            thumbFile.getParentFile().mkdirs();
            // An existing file is reused as is; the library runs only while no file exists at that
            // path.
            MediaApi mediaApi = new MediaApi();
            mediaApi.getVideoThumb(localVideo.getVideoFilePath(), thumbFilePath);
        }
        // The path is returned whether or not a file was written.
        return thumbFilePath;
    }

    /**
     * Takes the text from the last dot, lowercases it and checks for .mp4: Clip.MP4 passes,
     * movie.mkv fails, and a null, empty or dotless name returns false.
     */
    private boolean isMp4(String videoName) {
        if (!TextUtils.isEmpty(videoName)) {
            int index = videoName.lastIndexOf(".");
            if (index >= 0 && index <= videoName.length()) {
                String extension = videoName.substring(index, videoName.length()).toLowerCase();
                if (!TextUtils.isEmpty(extension) && extension.endsWith(".mp4")) {
                    return true;
                }
            }
        }
        return false;

    }
}
