package com.prirovik.videomaker.events;

/**
 * Bus message that posts itself to the default {@link Bus}.
 *
 * @see PostableMessage#post()
 */
public class PostableMessage implements BusMessage {

    /**
     * Posts to the shared Bus and creates it on first use.
     */
    public void post() {
        Bus.obtainBus().post(this);
    }
}
