/*
 * Shows a list of picture addresses, each loaded as a bitmap with Glide. Once a bitmap arrives,
 * the row's item view is resized to the fixed item width and a height that keeps the bitmap's
 * aspect ratio, so rows for different pictures get different heights.
 */
package com.zalronix.app.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.commonlibrary.utils.DensityUtils

class SeekPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_seek_pic_layout, null) {

    // Item width: screen width less a 30dp margin
    private val mScreenWidth by lazy {
        DensityUtils.getScreenSize(mContext).x - DensityUtils.dpToPx(mContext, 30f)
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        var item = item
        // Entries that are not already absolute http or https URLs are treated as file names and
        // prefixed with a fixed upload base address.
        if (!item.startsWith("http://") && !item.startsWith("https://")) {
            item = "http://www.picture-host.example/App/Tpl/Home/Uploads/$item"
        }
        Glide.with(mContext)
                .asBitmap()
                .load(item).apply(RequestOptions().fitCenter().dontAnimate())
                .listener(object : RequestListener<Bitmap> {
                    // Both callbacks return false, so Glide still sets the bitmap into the
                    // ImageView itself; the listener only adds the resize.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        if (resource != null) {
                            // The whole item view is resized, not just the ImageView.
                            setLayoutParams(resource.getWidth(), resource.getHeight(), helper.itemView)
                        }
                        return false
                    }
                }).into(helper.getView<ImageView>(R.id.iv_pic))
    }

    private fun setLayoutParams(width: Int, height: Int, view: View) {
        view.getLayoutParams().width = mScreenWidth
        // k is the width-to-height ratio: a 1000x500 bitmap gives k = 2, so with a 330px item
        // width the row height becomes 165px.
        val k = width.toFloat() / height
        view.getLayoutParams().height = (mScreenWidth / k).toInt()

        // Changing the LayoutParams fields in place does not start a new layout pass by itself, so
        // one is requested here.
        view.requestLayout()
    }
}
