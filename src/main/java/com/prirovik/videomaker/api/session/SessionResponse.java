package com.prirovik.videomaker.api.session;

import com.prirovik.videomaker.api.beans.ListResponse;

import java.io.Serializable;

/**
 * A list response that accepts the page links. prevLink can be set but has no getter here.
 */
public class SessionResponse<T> extends ListResponse<T> implements SessionSetter, Serializable {
    private String prevLink;
    private String nextLink;

    @Override
    public void setPrevLink(String prevLink) {
        this.prevLink = prevLink;
    }

    public String getNextLink() {
        return nextLink;
    }

    @Override
    public void setNextLink(String nextLink) {
        this.nextLink = nextLink;
    }
}
