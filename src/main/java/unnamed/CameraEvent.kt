/*
 * Camera events: open the camera at a Uri, ask for permission, or show a dialog.
 */
package unnamed

import android.net.Uri

sealed interface CameraEvent {
    data class OpenCamera(val uri: Uri) : CameraEvent
    data object AskCameraPermission : CameraEvent
    data class ShowCameraDialog(val message: String) : CameraEvent
    data object ShowPhotoAddingDialog : CameraEvent
}
