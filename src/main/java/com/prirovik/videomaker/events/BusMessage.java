package com.prirovik.videomaker.events;

import java.io.Serializable;

/**
 * Marker for messages sent over {@link Bus}.
 */
public interface BusMessage extends Serializable {
}
