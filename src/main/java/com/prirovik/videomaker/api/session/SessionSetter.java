package com.prirovik.videomaker.api.session;

/**
 * Implemented by responses that receive a session key and type.
 */
public interface SessionSetter {
    void setSessionKey(String sessionKey);

    void setSessionType(String sessionType);
}
