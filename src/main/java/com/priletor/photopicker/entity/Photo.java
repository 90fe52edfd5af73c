package com.priletor.photopicker.entity;

import java.io.Serializable;

/**
 * A chosen picture or video: its uri (or path) and its kind.
 */
public class Photo implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum MIMETYPE {
        IMAGE, VIDEO
    }

    private final String path;
    private final MIMETYPE type;

    public Photo(String path, MIMETYPE type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public MIMETYPE getType() {
        return type;
    }
}
