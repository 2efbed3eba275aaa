/*
 * Base for pipeline steps. process stores its inputs in video and path, so overrides call
 * super.process first. notifyComplete reports to the listener and does nothing when no listener is
 * set.
 */
package com.prirovik.videomaker.record.processor;

import com.prirovik.videomaker.api.beans.MyVideo;

public abstract class VideoProcessor {
	private ProcessorListener listener;
    protected MyVideo video;
    protected String path;

    public void setListener(ProcessorListener listener) {
		this.listener = listener;
	}

	public void process(MyVideo video, String workPathPrefix) {
        this.video = video;
        this.path = workPathPrefix;
    }

	protected void notifyComplete(Exception e, MyVideo video, String workPathPrefix) {
		if (listener != null) {
			listener.onComplete(this, e, video, workPathPrefix);
		}
	}
}
