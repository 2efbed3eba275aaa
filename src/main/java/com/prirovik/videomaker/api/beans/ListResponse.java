/*
 * Generic serializable wrapper around the items list of a list response.
 */
package com.prirovik.videomaker.api.beans;

import java.io.Serializable;
import java.util.List;

public class ListResponse<T> implements Serializable {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
