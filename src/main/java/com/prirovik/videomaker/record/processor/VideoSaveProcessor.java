/*
 * Pipeline step that stores the video's audio and current file path as a database record, then
 * forwards its inputs unchanged.
 */
package com.prirovik.videomaker.record.processor;

import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.dao.DatabaseHelper;

public class VideoSaveProcessor extends VideoProcessor {

	@Override
	public void process(MyVideo video, String workPathPrefix) {
		super.process(video, workPathPrefix);
		DatabaseHelper.getInstance().runInTransaction(
				new RecordSaveTask(video.getAudio(), video.getVideoFilePath()));
		notifyComplete(null, video, workPathPrefix);
	}
}
