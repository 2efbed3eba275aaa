package com.prirovik.videomaker.events;

/**
 * A {@link BusMessage} that is an event.
 */
public interface BusEvent extends BusMessage {
}
