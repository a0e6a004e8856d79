package unnamed

import android.net.Uri

/** What the child's name-and-photo editor (ChildChangeFragment) sends its view model. */
sealed interface ChildChangeEvent {
    /** The camera was chosen: take a photo (after the camera permission). */
    data object PhotoClick : ChildChangeEvent
    /** The camera's photo was taken into the view model's file. */
    data object PhotoPicked : ChildChangeEvent
    /** The photo was tapped: choose its source. */
    data object AddPhoto : ChildChangeEvent
    /** The cropper saved its result. */
    data object PhotoCropped : ChildChangeEvent
    data object Back : ChildChangeEvent
    data object Save : ChildChangeEvent
    data class GenderChanged(val gender: ChildChangeState.Gender?) : ChildChangeEvent
    data class NameChanged(val name: String?) : ChildChangeEvent
    data class PermissionResult(val granted: Boolean) : ChildChangeEvent
    /** A picture was picked from the gallery: crop it. */
    data class CropPhoto(val uri: Uri) : ChildChangeEvent
}
