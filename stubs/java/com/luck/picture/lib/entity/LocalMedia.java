// Stand-in for PictureSelector 2.x (LocalMedia): only what this app calls.
package com.luck.picture.lib.entity;

/**
 * One picked picture: the local file it was copied to, and the cropped and compressed files when
 * cropping or compression was asked for.
 */
public class LocalMedia {

    private final String path;
    private String cutPath;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
