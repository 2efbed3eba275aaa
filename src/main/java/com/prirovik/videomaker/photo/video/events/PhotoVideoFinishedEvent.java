package com.prirovik.videomaker.photo.video.events;

import com.prirovik.videomaker.events.SimpleBusEvent;

/**
 * Event posted once a photo video has been exported and opened in the preview.
 */
public class PhotoVideoFinishedEvent extends SimpleBusEvent {
}
