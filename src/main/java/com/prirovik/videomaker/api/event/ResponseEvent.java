/*
 * A bus event that carries the ApiRequest it refers to in a public final field.
 */
package com.prirovik.videomaker.api.event;

import com.prirovik.videomaker.events.SimpleBusEvent;
import com.prirovik.videomaker.request.ApiRequest;

public class ResponseEvent extends SimpleBusEvent {
    public final ApiRequest payload;

    public ResponseEvent(final ApiRequest payload) {
        this.payload = payload;
    }
}
