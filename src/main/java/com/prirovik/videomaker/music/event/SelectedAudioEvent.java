/*
 * Bus event carrying one chosen Audio, which is set at construction and only read afterwards.
 */
package com.prirovik.videomaker.music.event;

import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.events.SimpleBusEvent;

public class SelectedAudioEvent extends SimpleBusEvent {
    private Audio audio;

    public SelectedAudioEvent(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }
}
