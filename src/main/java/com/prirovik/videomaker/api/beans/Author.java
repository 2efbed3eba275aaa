/*
 * Serializable author record holding only the display name; Audio refers to one through its author
 * field.
 */
package com.prirovik.videomaker.api.beans;

import java.io.Serializable;

public class Author implements Serializable {
    private String displayName;

    public Author() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
