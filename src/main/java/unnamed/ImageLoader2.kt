package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.nordatra.app.App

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

    /**
     * Loads the picture at url as a bitmap of at most width x height and hands it to onResult, or
     * null when loading fails. Glide starts the load on the main thread.
     */
    fun loadBitmap(url: String, width: Int, height: Int, onResult: (Bitmap?) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            Glide.with(App.CONTEXT).asBitmap().load(url).into(object : CustomTarget<Bitmap>(width, height) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onResult(resource)
                override fun onLoadFailed(errorDrawable: Drawable?) = onResult(null)
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }
}
