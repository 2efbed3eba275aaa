package com.prirovik.videomaker.events;

/**
 * Bus message that posts itself to the default {@link Bus}.
 *
 * @see PostableMessage#post2()
 */
public class PostableMessage implements BusMessage {

    /**
     * Posts to the shared Bus and creates it on first use.
     */
    public void post2() {
        Bus.obtainBus().post(this);
    }
}
