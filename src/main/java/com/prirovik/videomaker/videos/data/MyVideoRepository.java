/*
 * Reads saved video records from the ORMLite video DAO, newest createTime first. It drops records
 * whose file is gone and turns each remaining one into a MyVideo with a thumbnail path. On any
 * exception the videos gathered so far are returned.
 */
package com.prirovik.videomaker.videos.data;

import com.j256.ormlite.stmt.QueryBuilder;
import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.zenutilis.error.ErrorReporter;
import com.brilano.video.medialib.MediaApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyVideoRepository {

    public List<MyVideo> loadMyVideos() {
        List<MyVideo> data = new ArrayList<>();
        try {
            QueryBuilder<MyVideo.VideoRecord, String> queryBuilder = com.prirovik.videomaker.dao.DatabaseHelper.getInstance().getVideoDao().queryBuilder();
            // false means descending, so the newest recording comes first.
            queryBuilder.orderBy("createTime", false);
            List<MyVideo.VideoRecord> videos = queryBuilder.query();
            for (MyVideo.VideoRecord record : videos) {
                String videoFilePath = record.getVideoFilePath();
                File file = new File(videoFilePath);
                if (file.exists()) {
                    MyVideo video = record.extract();
                    String thumbnail = createThumbnail(video);
                    video.setThumbnail(thumbnail);
                    data.add(video);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return data;
    }

    /**
     * The thumbnail is the video file name plus .jpg in the record thumbnail folder, so out.mp4
     * becomes out.mp4.jpg; it is generated only when that file does not exist yet, and the path is
     * returned either way.
     */
    private String createThumbnail(MyVideo myVideo) {
        StorageUtils.init();
        final String thumbPath = StorageUtils.getRecordThumbPath();
        //生成缩略图片文件路径
        String thumbFilePath = new File(thumbPath, new File(myVideo.getVideoFilePath()).getName() + ".jpg").getAbsolutePath();
        File thumbFile = new File(thumbFilePath);
        //当缩略图不存在的时候，生成此缩略图到指定的路径并且返回该路径
        if (!thumbFile.exists()) {
            thumbFile.getParentFile().mkdirs();
            MediaApi mediaApi = new MediaApi();
            mediaApi.getVideoThumb(myVideo.getVideoFilePath(), thumbFilePath);
        }
        return thumbFilePath;
    }
}
