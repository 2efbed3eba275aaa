/*
 * Callback for a step's result; a null exception means the step succeeded.
 */
package com.prirovik.videomaker.record.processor;

import com.prirovik.videomaker.api.beans.MyVideo;

public interface ProcessorListener {
	void onComplete(VideoProcessor processor, Exception e, MyVideo video, String workPathPrefix);
}
