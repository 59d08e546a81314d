// Stand-in for PictureSelector 2.x com.luck.picture.lib.config.PictureMimeType (the members the app calls).
package com.luck.picture.lib.config;

/** What the picker asks for, and what a picked file is. */
public final class PictureMimeType {
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;
    private static final int AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return IMAGE;
    }

    public static int ofVideo() {
        return VIDEO;
    }

    /** A picked file's MIME type ("image/png", "video/mp4", ...): 1 picture, 2 video, 3 audio. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType == null) return IMAGE;
        if (pictureType.startsWith("video")) return VIDEO;
        if (pictureType.startsWith("audio")) return AUDIO;
        return IMAGE;
    }
}
