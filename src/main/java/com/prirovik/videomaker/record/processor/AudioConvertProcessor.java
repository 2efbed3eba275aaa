/*
 * Pipeline step that converts the work file to an .m4a in the audio directory. It forwards that
 * file's path as the next workPathPrefix.
 */
package com.prirovik.videomaker.record.processor;

import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.zenutilis.SLogger;
import com.brilano.video.medialib.MediaApi;

import java.io.File;

public class AudioConvertProcessor extends VideoProcessor {
	@Override
	public void process(MyVideo video, String workPathPrefix) {
		super.process(video, workPathPrefix);
		String dir = StorageUtils.getAudioPath();
		// Only the last path part is kept, so '/tmp/rec7' becomes '<audio dir>/rec7.m4a'.
		String name = new File(dir, new File(workPathPrefix).getName() + ".m4a").getAbsolutePath();

		double duration = new MediaApi().getMediaDuration(video.getVideoFilePath());
		if (duration > 0) {
			// A known duration is padded by one, so 12.5 becomes 13.5.
			duration += 1;
		} else {
			// unknown duration is passed on as -1
			duration = -1;
		}
		int result = new MediaApi().toMP4(workPathPrefix, name, duration);
		SLogger.logInfo("AudioConverterProcessor processVideo %d", result);
		// A nonzero result throws here; ProcessorChain catches the exception and ends the chain
		// with that failure.
		if (result != 0) {
			throw new RuntimeException("audio convert to mp4 failed.");
		}

		// A null exception signals success; the next step receives the .m4a path
		// as workPathPrefix.
		notifyComplete(null, video, name);
	}
}
