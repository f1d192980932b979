// Stand-in for PictureSelector 2.x (com.luck.picture.lib): no registry serves that version.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/** Draws a picture (path or URL) into an ImageView for the selector's screens. */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
