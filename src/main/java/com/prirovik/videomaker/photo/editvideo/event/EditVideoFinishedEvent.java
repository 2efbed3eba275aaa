/*
 * A bus event with no fields of its own; only its type is carried.
 */
package com.prirovik.videomaker.photo.editvideo.event;

import com.prirovik.videomaker.events.SimpleBusEvent;

public class EditVideoFinishedEvent extends SimpleBusEvent {
}
