package com.prirovik.videomaker.api.session;

/**
 * Implemented by responses that receive the "prev" and "next" page links of the Link header.
 */
public interface SessionSetter {
    void setPrevLink(String prevLink);

    void setNextLink(String nextLink);
}
