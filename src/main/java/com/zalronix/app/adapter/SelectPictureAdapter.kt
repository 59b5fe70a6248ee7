/*
 * Binds a grid of chosen LocalMedia pictures in which the final data slot is drawn as an add
 * button. Taps on that button and on each picture's delete icon go to the OnOperateListener set on
 * the adapter. The data list therefore needs one extra trailing entry to serve as the button, and
 * that entry's content is ignored.
 */
package com.zalronix.app.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zalronix.app.R
import com.zalronix.commonlibrary.utils.setVisible
import com.luck.picture.lib.entity.LocalMedia

class SelectPictureAdapter : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_select_picture, null) {
    /**
     * Null until set; with no listener, taps on the add button and the delete icons do nothing.
     */
    var operateListener: OnOperateListener? = null

    override fun convert(helper: BaseViewHolder?, item: LocalMedia?) {
        if (helper != null) {
            // The last item is the "add picture" button
            if (helper.getLayoutPosition() == getData().size - 1) {
                setVisible(helper.getView<ImageView>(R.id.img_delete), false)
                val imageView = helper.getView<ImageView>(R.id.img_select)
                Glide.with(mContext)
                        .load(R.drawable.release_addimg).apply(RequestOptions().centerCrop().dontAnimate()).into(imageView)
                imageView.setOnClickListener { operateListener?.onAdd() }
            } else {
                setVisible(helper.getView<ImageView>(R.id.img_delete), true)
                Glide.with(mContext)
                        .load(item?.path).apply(RequestOptions().centerCrop().dontAnimate()).into(helper.getView<ImageView>(R.id.img_select))
                // A holder that was the add button before loses its add listener.
                helper.getView<ImageView>(R.id.img_select).setOnClickListener(null)
                val img_delete: ImageView? = helper.getView(R.id.img_delete)
                // The position is read when the icon is tapped, so onDelete gets the holder's
                // position at tap time rather than at bind time.
                img_delete?.let { img_delete.setOnClickListener { operateListener?.onDelete(helper.getLayoutPosition()) } }
            }
        }
    }

    /**
     * Does the same as assigning operateListener directly; the latest listener replaces any
     * earlier one.
     */
    fun setOnOperateListener(listener: OnOperateListener) {
        operateListener = listener
    }


    interface OnOperateListener {
        fun onAdd()
        fun onDelete(position: Int)
    }
}
