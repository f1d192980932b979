// Stand-in for Banner 1.4 (com.youth.banner): no registry serves that version.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Puts one banner image (whatever was passed to Banner.setImages) into its page's ImageView. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
