// Stand-in for PictureSelector 2.x: only what this app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands picking to the system: the gallery is the system's image picker, the camera the system's
 * camera app (see PictureSelectionModel). The result comes back to the activity's
 * onActivityResult, where obtainMultipleResult turns it into local picture files.
 */
public final class PictureSelector {

    /** The selection last started, whose options shape its result. */
    static PictureSelectionModel sPending;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(mActivity, true);
    }

    /** The pictures of the last selection; empty when nothing came back. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Unlike the real library, this reads the last started selection, not the intent's extras.
        return sPending == null ? new ArrayList<LocalMedia>() : sPending.obtainResult(data);
    }
}
