/*
 * Serializable pair of a type tag and a uri; Audio uses the uri as download URL and the type to
 * detect dubs.
 */
package com.prirovik.videomaker.api.beans;

import java.io.Serializable;

public class TypedData implements Serializable {
    private String type;
    private String uri;

    public TypedData() {
    }

    public TypedData(String type, String uri) {
        this.type = type;
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }
}
