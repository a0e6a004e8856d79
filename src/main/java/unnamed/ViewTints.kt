package unnamed

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

/**
 * Tints an ImageView's image on every API level; null clears the tint.
 */
object ViewTints {

    fun setImageTintList(view: ImageView, tint: ColorStateList?) = ImageViewCompat.setImageTintList(view, tint)

    fun setImageTintMode(view: ImageView, mode: PorterDuff.Mode?) = ImageViewCompat.setImageTintMode(view, mode)
}
