/*
 * Seven named response kinds, each a RequestListener whose onComplete does nothing, so attaching
 * one leaves the request and response unchanged.
 */
package com.prirovik.videomaker.request.interceptor;

import com.prirovik.videomaker.request.HttpRequest;
import com.prirovik.videomaker.request.HttpResponse;
import com.prirovik.videomaker.request.RequestListener;

public enum ResponseType implements RequestListener {

    /**
     * As an enum constant, each kind is a single shared instance that can be passed wherever a
     * RequestListener is expected, and its name can be compared or switched on.
     */
    VEME {
        @Override
        public void onComplete(HttpRequest request, HttpResponse response) {

        }
    },

    VIDEO {
        @Override
        public void onComplete(HttpRequest request, HttpResponse response) {

        }
    },

    VIDEO_PAGE_LIST {
        @Override
        public void onComplete(HttpRequest request, HttpResponse response) {

        }
    },

    AUDIO_LIST {
        @Override
        public void onComplete(HttpRequest request, HttpResponse response) {

        }
    },

    AUDIO {
        @Override
        public void onComplete(HttpRequest request, HttpResponse response) {

        }
    },

    AUDIO_PAGE_LIST {
        @Override
        public void onComplete(HttpRequest request, HttpResponse response) {

        }
    },

    AUDIO_CATEGORY_PAGE_LIST {
        @Override
        public void onComplete(HttpRequest request, HttpResponse response) {

        }
    }

}
