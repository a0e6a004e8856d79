package org.nordatra.uikit.extensions

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the image at this address into [imageView]; without an address the view is cleared. */
fun String?.loadInto(imageView: ImageView) {
    if (isNullOrEmpty()) {
        Glide.with(imageView).clear(imageView)
        imageView.setImageDrawable(null)
    } else Glide.with(imageView).load(this).into(imageView)
}
