package com.galbedex.tower.basekit.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Shows an image from a URL in an image view (the user's avatar), loaded and cached by Glide.
 * Nothing happens without a view.
 */
object ImageLoader {
    @JvmStatic
    fun load(context: Context, url: String?, imageView: ImageView?) {
        // Without a view there is nothing to load into, so Glide is not called.
        if (imageView == null) return
        Glide.with(context).load(url).into(imageView)
    }
}
