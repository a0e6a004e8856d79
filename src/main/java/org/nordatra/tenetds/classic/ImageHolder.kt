/*
 * Wraps one image as a bitmap, a drawable or an integer resource id, a closed set of three cases.
 */
package org.nordatra.tenetds.classic

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

sealed class ImageHolder<T>(private val image: T) {
    data class BitmapHolder(val image: Bitmap) : ImageHolder<Bitmap>(image)
    data class DrawableHolder(val image: Drawable) : ImageHolder<Drawable>(image)
    data class ResourceHolder(val image: Int) : ImageHolder<Int>(image)
}
