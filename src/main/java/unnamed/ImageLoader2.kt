package unnamed

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/**
 * Loads pictures from urls into image views through Glide.
 */
object ImageLoader2 {

    /**
     * fullHeight fits the whole picture in the view; otherwise it is cropped to fill the view.
     */
    fun loadImage(
        url: String?,
        imageView: ImageView,
        @DrawableRes placeholder: Int? = null,
        @DrawableRes error: Int? = null,
        fullHeight: Boolean = false,
    ) {
        var request = Glide.with(imageView).load(url)
        request = if (fullHeight) request.fitCenter() else request.centerCrop()
        placeholder?.let { request = request.placeholder(it) }
        error?.let { request = request.error(it) }
        request.into(imageView)
    }
}
