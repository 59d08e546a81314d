// Stand-in for PictureSelector 2.x com.luck.picture.lib.entity.LocalMedia (the members the app calls).
package com.luck.picture.lib.entity;

import java.io.Serializable;

/** One picked file: a path on this device and its MIME type. */
public class LocalMedia implements Serializable {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    /** The MIME type, e.g. "image/jpeg" or "video/mp4". */
    public String getPictureType() {
        return pictureType;
    }
}
