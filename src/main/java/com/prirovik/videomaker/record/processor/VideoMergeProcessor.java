/*
 * Pipeline step that merges the video with the work file when that file exists and forwards a copy
 * pointing at the merged output. Otherwise it forwards its input unchanged. workPathPrefix is
 * passed on as received.
 */
package com.prirovik.videomaker.record.processor;

import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.thread.FileUtils;
import com.prirovik.zenutilis.SLogger;
import com.brilano.video.medialib.MediaApi;

import java.io.File;

public class VideoMergeProcessor extends VideoProcessor {

	@Override
	public void process(MyVideo video, String workPathPrefix) {
		super.process(video, workPathPrefix);
		if (!new File(workPathPrefix).exists()) {
			notifyComplete(null, video, workPathPrefix);
		} else {
			// Example: '/a/clip.mp4' merges into '/a/clip.mp4.merge.mp4', and any earlier file at
			// that path is deleted first.
			String mergedPath = video.getVideoFilePath() + ".merge.mp4";
			FileUtils.deleteFile(mergedPath);
			int ret = new MediaApi().mergeVideo(video.getVideoFilePath(), workPathPrefix, mergedPath);
			SLogger.logInfo("VideoMergeProcessor processVideo %d", ret);

			if (ret != 0) {
				throw new RuntimeException("Merge failed.");
			}

			MyVideo merged = new MyVideo(video);
			merged.setVideoFilePath(mergedPath);
			notifyComplete(null, merged, workPathPrefix);
		}
	}

}
