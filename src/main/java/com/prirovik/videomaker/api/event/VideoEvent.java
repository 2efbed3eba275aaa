/*
 * A bus event that carries a single MyVideo, which is set once in the constructor.
 */
package com.prirovik.videomaker.api.event;

import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.events.SimpleBusEvent;

public class VideoEvent extends SimpleBusEvent {

    private MyVideo video;

    public VideoEvent(MyVideo video){
        this.video=video;
    }

    public MyVideo getVideo() {
        return video;
    }


}
