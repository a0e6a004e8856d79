package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.features.settings.changes.ChildChangeChoosePhotoPopup

/**
 * Asks where the child's photo comes from, the camera or the gallery: the photo choice popup
 * (ChildChangeChoosePhotoPopup) over the activity of [context], whose result goes to [listener].
 */
class PhotoSourceDialog(
    private val context: Context,
    private val listener: Listener,
) {

    interface Listener {
        fun onGalleryClick()
        fun onCameraClick()
    }

    fun show() {
        val activity = context as? FragmentActivity ?: return
        val manager = activity.supportFragmentManager
        manager.setFragmentResultListener(RESULT_KEY, activity) { _, bundle ->
            when (bundle.getSerializable(METHOD_KEY) as? ChildChangeChoosePhotoMethod) {
                ChildChangeChoosePhotoMethod.TAKE_PHOTO -> listener.onCameraClick()
                ChildChangeChoosePhotoMethod.GALLERY -> listener.onGalleryClick()
                null -> Unit
            }
        }
        ChildChangeChoosePhotoPopup.create().show(manager, TAG)
    }

    private companion object {
        // The keys the popup sends its choice under.
        const val RESULT_KEY = "ChildChangeChoosePhotoPopupResult"
        const val METHOD_KEY = "ChildChangeChoosePhotoPopupMethod"
        const val TAG = "ChildChangeChoosePhotoPopup"
    }
}
