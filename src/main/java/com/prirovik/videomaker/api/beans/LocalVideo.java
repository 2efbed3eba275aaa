package com.prirovik.videomaker.api.beans;

/**
 * A video found in the media store, with the folder group it is listed under.
 */
public class LocalVideo extends MyVideo {
    /**
     * Position within its folder group.
     */
    private int index;
    /**
     * Order in which its folder was first seen; equal ids share one header.
     */
    private int headerId;
    /**
     * Describe the folder header, which is shown once for all videos with the same headerId.
     */
    private int headerIcon;
    private String headerName;

    public LocalVideo() {
    }

    /**
     * Set here but not read back through this class.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getHeaderId() {
        return headerId;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public int getHeaderIcon() {
        return headerIcon;
    }

    public void setHeaderIcon(int headerIcon) {
        this.headerIcon = headerIcon;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }
}
