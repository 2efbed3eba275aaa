package com.prirovik.videomaker.api.beans;

import java.io.Serializable;

/**
 * An iTunes category is addressed by its name, a dubs category by its id.
 */
public class AudioCategory implements Serializable {
    /**
     * Which of id and name addresses the category depends on its source; displayName is for
     * showing.
     */
    private String id;
    private String name;
    private String displayName;
    private String preview;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPreview() {
        return preview;
    }
}
