// Stand-in for GlidePalette (com.github.florent37.glidepalette): no registry serves it; the work is androidx.palette's.
package com.github.florent37.glidepalette;

import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.palette.graphics.Palette;

/** Makes the Palette of a loaded bitmap (once per URL) and hands it to the callback. */
public abstract class BitmapPalette {
    private static final LruCache<String, Palette> CACHE = new LruCache<>(40);
    protected String url;
    private CallBack callBack;

    /**
     * The swatch profile for views the palette would colour itself; the code only takes the whole
     * palette through intoCallBack, so nothing reads it.
     */
    public BitmapPalette use(int paletteProfile) {
        return this;
    }

    public BitmapPalette intoCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    protected void start(Bitmap bitmap) {
        Palette palette = url == null ? null : CACHE.get(url);
        if (palette == null) {
            palette = Palette.from(bitmap).generate();
            if (url != null) CACHE.put(url, palette);
        }
        if (callBack != null) callBack.onPaletteLoaded(palette);
    }

    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }
}
