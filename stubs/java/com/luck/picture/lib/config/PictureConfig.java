// Stand-in for PictureSelector 2.x (PictureConfig): only what this app calls.
package com.luck.picture.lib.config;

public final class PictureConfig {
    /** The request code the picked pictures come back under. */
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
