/*
 * Pipeline step that moves the video into the video directory under a free .mp4 name, copying the
 * file if rename fails. It forwards a new MyVideo with the destination path and leaves
 * workPathPrefix unchanged. A failed copy throws RuntimeException.
 */
package com.prirovik.videomaker.record.processor;

import com.prirovik.videomaker.StorageUtils;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.zenutilis.FileUtils;
import com.prirovik.zenutilis.SLogger;

import java.io.File;

public class MoveVideoFileProcessor extends VideoProcessor {

	public void process(MyVideo video, String workPathPrefix) {
		super.process(video, workPathPrefix);

		File dir = StorageUtils.getVideoDir();
		String baseName = new File(video.getVideoFilePath()).getName();
		// Cuts at the first dot, so 'clip.mp4.merge.mp4' becomes 'clip' and the destination ends
		// in a single .mp4.
		baseName = stripExtension(baseName);

        // use a unique name.
        File dest = new File(dir, baseName + ".mp4");
        // Probes baseName-1, baseName-2, ... until a free name is found; existing files are never
        // overwritten.
        if (dest.exists()) {
            // Example: if clip.mp4 and clip-1.mp4 both exist, the loop settles on clip-2.mp4.
            int counter = 1;
            while (true) {
                dest = new File(dir, baseName + "-" + counter + ".mp4");
                if (!dest.exists()) {
                    break;
                }
                counter++;
            }
        }

        if (new File(video.getVideoFilePath()).renameTo(dest)) {
            SLogger.logVerbose("MoveVideoFileProcessor rename file successful.");
            forwardWithPath(video, workPathPrefix, dest.getAbsolutePath());
        } else {
            // renameTo returns false rather than throwing, for example across file systems, so the
            // copy branch is the fallback.
            SLogger.logVerbose("MoveVideoFileProcessor rename file failed, try to copy file.");
            String videoFile = dest.getAbsolutePath();
            copyFile(video.getVideoFilePath(), videoFile);
            forwardWithPath(video, workPathPrefix, videoFile);
        }
	}

	private void forwardWithPath(MyVideo video, String workPathPrefix,
			String videoFile) {
		// The passed-in MyVideo is not modified here; only the new object gets the destination
		// path.
		MyVideo record = new MyVideo(video);
		record.setVideoFilePath(videoFile);
		notifyComplete(null, record, workPathPrefix);
	}

	private static String stripExtension(String name) {
		int i = name.indexOf('.');
		if (i != -1) {
			name = name.substring(0, i);
		}
		return name;
	}


	private static void copyFile(String source, String target) {
		File targetFile = new File(target);
		FileUtils.copyFile(new File(source), targetFile);
		if (!targetFile.exists()) {
			throw new RuntimeException("copy file failed.");
		}
	}
}
