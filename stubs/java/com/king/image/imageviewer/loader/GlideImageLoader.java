// Stand-in for ImageViewer (com.king.image.imageviewer): no registry serves it.
package com.king.image.imageviewer.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a viewer image (a URL, path, Uri …) with Glide. */
public class GlideImageLoader {
    public void loadImage(ImageView imageView, Object image) {
        Glide.with(imageView).load(image).into(imageView);
    }
}
