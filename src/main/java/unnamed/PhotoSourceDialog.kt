package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import org.nordatra.app.R

/** Asks where a photo comes from: the camera or the gallery. */
class PhotoSourceDialog(private val context: Context, private val listener: Listener) {

    interface Listener {
        fun onGalleryClick()
        fun onCameraClick()
    }

    fun show() {
        val items = arrayOf(
            context.getString(R.string.photo_source_camera),
            context.getString(R.string.photo_source_gallery),
        )
        AlertDialog.Builder(context)
            .setTitle(R.string.photo_source_title)
            .setItems(items) { _, which -> if (which == 0) listener.onCameraClick() else listener.onGalleryClick() }
            .show()
    }
}
