package com.prirovik.videomaker.api.session;

import com.prirovik.videomaker.api.beans.ListResponse2;

import java.io.Serializable;

/**
 * A list response that accepts session data. sessionKey can be set but has no getter here.
 */
public class SessionResponse<T> extends ListResponse2<T> implements SessionSetter, Serializable {
    private String sessionKey;
    private String sessionType;

    @Override
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionType() {
        return sessionType;
    }

    @Override
    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }
}
