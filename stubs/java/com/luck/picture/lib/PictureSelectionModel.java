// Stand-in for PictureSelector 2.x (PictureSelectionModel): only what this app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The options of one selection. forResult starts the system's image picker (ACTION_GET_CONTENT,
 * several images allowed in MULTIPLE mode) or camera (ACTION_IMAGE_CAPTURE into a file shared
 * through the app's FileProvider, "<package>.fileProvider", under external files "Pictures").
 * Each picked image is copied into the cache; with enableCrop the centre of it is cut to the
 * aspect ratio (cutPath), with compress it is scaled down and saved as JPEG (compressPath).
 * Options that only the real library's own picker screen has are accepted and ignored.
 */
public class PictureSelectionModel {

    private static final int MAX_SIDE = 1600;

    private Activity mActivity;
    private final Context mContext;
    private final boolean mCamera;
    private File mCameraFile;
    private int mMaxSelectNum = 9;
    private int mSelectionMode = PictureConfig.MULTIPLE;
    private boolean mEnableCrop;
    private boolean mCompress;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;

    PictureSelectionModel(Activity activity, boolean camera) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mCamera = camera;
    }

    /**
     * The real picker screen stops the user at this count; this stub lets the system picker return
     * any number and drops the extra images in obtainResult.
     */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        mEnableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel imageFormat(String imageFormat) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean isZoomAnim) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    /**
     * Ignored here: with compress on, every image is compressed, while the real library leaves
     * files under this size in KB as they are.
     */
    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    /**
     * Ignored here: compression always runs synchronously inside obtainResult, whatever the flag,
     * unlike the real library, which can also compress asynchronously.
     */
    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean isDragFrame) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (mCamera) {
            File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", mCameraFile);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mSelectionMode == PictureConfig.MULTIPLE);
        }
        PictureSelector.sPending = this;
        mActivity.startActivityForResult(intent, requestCode);
        mActivity = null;
    }

    List<LocalMedia> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (mCamera) {
            uris.add(Uri.fromFile(mCameraFile));
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < uris.size() && result.size() < mMaxSelectNum; i++) {
            try {
                LocalMedia media = toMedia(uris.get(i));
                if (media != null) {
                    result.add(media);
                }
            } catch (IOException ignored) {
                // a picture that cannot be read is left out
            }
        }
        return result;
    }

    private LocalMedia toMedia(Uri uri) throws IOException {
        String path = mCamera ? mCameraFile.getPath() : copy(uri);
        LocalMedia media = new LocalMedia(path);
        if (mEnableCrop || mCompress) {
            Bitmap bitmap = decode(path);
            if (bitmap == null) {
                return null;
            }
            if (mEnableCrop) {
                int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * mAspectRatioX / mAspectRatioY);
                int height = Math.min(bitmap.getHeight(), width * mAspectRatioY / mAspectRatioX);
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
                media.setCutPath(save(bitmap, 100));
            }
            if (mCompress) {
                media.setCompressPath(save(bitmap, 80));
                media.setCompressed(true);
            }
        }
        return media;
    }

    private String copy(Uri uri) throws IOException {
        File file = new File(PictureFileUtils.getCacheDir(mContext), System.nanoTime() + ".img");
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    /** Decodes at most MAX_SIDE pixels on a side, turned upright by its EXIF orientation. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, orientation);
        } catch (IOException ignored) {
            // a picture without EXIF stays as decoded
        }
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private String save(Bitmap bitmap, int quality) throws IOException {
        File file = new File(PictureFileUtils.getCacheDir(mContext), System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return file.getPath();
    }
}
