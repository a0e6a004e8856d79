package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.request.target.Target

/** Loads the picture at [url] at its own size and hands it to [onResult]; null for no url or a failed load. */
fun loadBitmap(url: String?, onResult: (Bitmap?) -> Unit) {
    if (url == null) return onResult(null)
    ImageLoader2.loadBitmap(url, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, onResult)
}
