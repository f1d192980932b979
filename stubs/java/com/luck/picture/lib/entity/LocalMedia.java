// Stand-in for PictureSelector 2.x (com.luck.picture.lib): no registry serves that version.
package com.luck.picture.lib.entity;

/** One picked file: its absolute path and, once compressed, the path of the smaller copy (the file itself when left as is). */
public class LocalMedia {
    private final String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
