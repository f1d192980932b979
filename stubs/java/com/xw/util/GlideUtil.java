// Stand-in for the app's private library module com.xw (no registry serves it).
package com.xw.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image (URL, path, file, uri…) into an ImageView through Glide; 0 means no placeholder/error image. */
public class GlideUtil {
    public static void load(Object url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void load(Object url, ImageView imageView, int placeholder, int error) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    public static void loadCenterCrop(Object url, ImageView imageView, int placeholder, int error) {
        Glide.with(imageView).load(url).centerCrop().placeholder(placeholder).error(error).into(imageView);
    }
}
