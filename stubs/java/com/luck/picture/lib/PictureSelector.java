// Stand-in for PictureSelector 2.x (com.luck.picture.lib): no registry serves that version.
package com.luck.picture.lib;

import android.app.Activity;

import com.luck.picture.lib.config.PictureMimeType;

/** Entry point: the gallery (device's host; here the app's pictures folder) or a preview of picked media. */
public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** mimeType is PictureMimeType.ofImage() or ofVideo(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, 0);
    }

    /** Starts a preview chain whose screen wears this style. */
    public PictureSelectionModel themeStyle(int styleId) {
        return new PictureSelectionModel(activity, PictureMimeType.ofImage(), styleId);
    }
}
