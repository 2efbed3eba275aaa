/*
 * SimpleBusEvent subtype that carries no data beyond its type.
 */
package com.prirovik.videomaker.music.event;

import com.prirovik.videomaker.events.SimpleBusEvent;

public class MusicEvent extends SimpleBusEvent {
}
