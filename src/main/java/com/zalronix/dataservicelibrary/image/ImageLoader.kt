/*
 * Extends ImageView with a load(url) helper: a private get starts a Glide request for the URL
 * using the view's context, and load applies center-crop without animation and shows the result in
 * the view.
 */
package com.zalronix.dataservicelibrary.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

private fun ImageView.get(url: String): RequestBuilder<Drawable> {
    return Glide.with(context)
            .load(url)
}

/**
 * 加载图片
 */
fun ImageView.load(url: String) {
    get(url)
            .apply(
                    RequestOptions()
                            .centerCrop()
                            .dontAnimate()
            )
            .into(this)
}
