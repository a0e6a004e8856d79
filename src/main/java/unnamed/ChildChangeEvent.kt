package unnamed

import android.net.Uri

/** What the child's name, gender and photo editor (ChildChangeFragment) hands its view model. */
sealed interface ChildChangeEvent {
    /** The camera was chosen for the photo. */
    data object PhotoClick : ChildChangeEvent

    /** The camera took the photo. */
    data object PhotoPicked : ChildChangeEvent

    /** The photo button: how to add the photo is asked. */
    data object AddPhoto : ChildChangeEvent

    /** The cropper returned the photo. */
    data object PhotoCropped : ChildChangeEvent

    data object Back : ChildChangeEvent

    data object Save : ChildChangeEvent

    data class GenderChanged(val gender: ChildChangeState.Gender?) : ChildChangeEvent

    data class NameChanged(val name: String?) : ChildChangeEvent

    data class PermissionResult(val granted: Boolean) : ChildChangeEvent

    /** A picture was chosen in the gallery. */
    data class CropPhoto(val uri: Uri) : ChildChangeEvent
}
