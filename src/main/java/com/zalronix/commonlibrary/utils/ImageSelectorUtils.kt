/*
 * Opens an image picker or the camera only after the camera and storage permissions are granted,
 * using RxPermissions for the request and PictureSelector for the picker screens. Each public
 * entry point passes its options to a private consumer. When the single permission answer arrives,
 * the consumer either launches PictureSelector or shows a one-button dialog that leads to the
 * app's system settings page. Both the camera and the gallery use PictureConfig.CHOOSE_REQUEST as
 * the request code, so the calling activity has to handle results under that one code.
 */
package com.zalronix.commonlibrary.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v4.app.FragmentActivity
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.zalronix.commonlibrary.App
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.PictureFileUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

object ImageSelectorUtils {
    /** 清空缓存 */
    fun clearCachePic(context: Context) {
        PictureFileUtils.deleteCacheDirFile(context)
    }

    fun openCamera(activity: FragmentActivity) {
        // RxPermissions emits a single Boolean for the whole group, and it is true only when all
        // three permissions are granted, so one denial is enough to send the user to the dialog.
        RxPermissions(activity)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe (CameraPermissionConsumer(activity))
                .isDisposed
    }

    /**
     * Keeps the activity until the permission answer comes back; accept just forwards the answer
     * to onPermissionResult.
     */
    private class CameraPermissionConsumer (private val activity: FragmentActivity) : Consumer<Boolean> {

        override fun accept(granted: Boolean) {
            onPermissionResult(granted)
        }


        fun onPermissionResult(granted: Boolean) {
            if (granted) {
                // Starts an image-only camera capture, and the photo comes back to the activity
                // under CHOOSE_REQUEST.
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                // On denial the dialog's button runs jumpToSetting, so the user can grant the
                // permissions by hand.
                showError(activity) { jumpToSetting(activity) }
            }
        }
    }

    /**
     * 挑选图片
     * @param num 最大选择数量
     * @param isCanCrop 是否允许裁剪图片
     * @param isShowCamera 是否显示拍摄
     */
    fun selectPic(activity: FragmentActivity, num: Int,
                  isShowCamera: Boolean = false,
                  isCanCrop: Boolean = false,
                  isCompress: Boolean = true,
                  ratio_x: Int = 1,
                  ratio_y: Int = 1) {
        // Requests the same three permissions as openCamera, including CAMERA, even when
        // isShowCamera is false.
        RxPermissions(activity)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe (GalleryPermissionConsumer(activity, num, isShowCamera, isCanCrop, isCompress, ratio_x, ratio_y))
                .isDisposed
    }

    /**
     * Holds the picker options from selectPic unchanged until the permission answer arrives, then
     * hands them all to goToPicList.
     */
    private class GalleryPermissionConsumer (private val activity: FragmentActivity,
                                             private val num: Int,
                                             private val isShowCamera: Boolean,
                                             private val isCanCrop: Boolean,
                                             private val isCompress: Boolean,
                                             private val ratio_x: Int,
                                             private val ratio_y: Int
    ) : Consumer<Boolean> {

        override fun accept(granted: Boolean) {
            onPermissionResult(granted)
        }

        fun onPermissionResult(granted: Boolean) {
            if (granted) {
                goToPicList(activity, num, isShowCamera, isCanCrop, isCompress, ratio_x, ratio_y)
            } else {
                showError(activity) { jumpToSetting(activity) }
            }
        }
    }

    /**
     * 访问相册获取图片
     */
    private fun goToPicList(activity: FragmentActivity, num: Int, isShowCamera: Boolean, isCanCrop: Boolean, isCompress: Boolean, ratio_x: Int, ratio_y: Int) {
        // Builds the gallery picker from the options: images only, GIFs hidden, a 4-column grid,
        // previews on, and crop and compression only when the flags allow them.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(num)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode((if (num > 1) PictureConfig.MULTIPLE else PictureConfig.SINGLE))
                .previewImage(true)
                .isCamera(isShowCamera)
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(isCanCrop)// 是否裁剪
                .compress(isCompress)// 是否压缩
                .withAspectRatio(ratio_x, ratio_y)// 裁剪比例
                .isGif(false)
                .freeStyleCropEnabled(true)// 裁剪框可拖动
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步/异步压缩开关
                .rotateEnabled(false)// 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Runs the optional action first and then closes the dialog; a null action just closes it.
     */
    private class DialogButtonListener(private val listener: (() -> Unit)?, private val dialog: NormalDialog): OnBtnClickL {
        override fun onBtnClick() {
            listener?.invoke()
            dialog.dismiss()
        }
    }

    private fun showError(activity: FragmentActivity, listener: (() -> Unit)?) {
        // run makes the dialog the receiver, so the builder calls below set up this one
        // NormalDialog instance.
        NormalDialog(activity).run {
            title("温馨提示")
            content("当前应用缺少必要权限，请打开相应的权限")
            btnNum(1)
            btnText("去打开")
            show()
            // The listener is attached after show(), which still works because a click can only
            // come once the dialog is visible, and passing this lets the listener dismiss it.
            setOnBtnClickL(DialogButtonListener(listener, this))
        }
    }

    /** 打开系统设置界面 */
    private fun jumpToSetting(activity: FragmentActivity) {
        // Opens the system "application details" page for this app, where the user can grant
        // permissions by hand.
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package name is taken from App's context, not from the activity.
            data = Uri.fromParts("package", App.getAppContext().packageName, null)
            activity.startActivity(this)
        }
    }
}
