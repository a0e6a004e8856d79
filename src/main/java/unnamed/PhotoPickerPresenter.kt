/*
 * Presenter for an avatar pick screen that gets an image Uri from a CaptureImageController
 * resolved from a Koin scope, remembers it in pendingUri and forwards picked or selected Uris to
 * the view. Picking first checks camera permission, and saving a bitmap reports success and then
 * resets navigation.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import org.koin.core.qualifier.named

class PhotoPickerPresenter(
    private val permissionProvider: CameraPermissionChecker,
    dependency: Dependency,
) : BasePresenter<CropAvatarView>(dependency) {

    private var pendingUri: Uri? = null
    /**
     * The scope id comes from this instance's identity hash, so each presenter instance gets a
     * distinct scope id.
     */
    private val koinScope = getKoin().createScope(
        scopeId = System.identityHashCode(this).toString(),
        qualifier = named<PhotoPickerPresenter>(),
    )
    private val imageStore: CaptureImageController = koinScope.get()
    private fun loadImageUri() {
        // A thrown exception is logged and handled like a missing Uri: pendingUri becomes null and
        // the view gets showLoadError.
        val uri = try {
            imageStore.getImageUri()
        } catch (e: Exception) {
            Logger.e(e)
            null
        }
        pendingUri = uri
        uri?.let { view?.showImage(it) } ?: view?.showLoadError()
    }

    fun reloadUri() = loadImageUri()
    fun showPendingUri(){
        // Does nothing until loadImageUri has stored a non-null Uri.
        pendingUri?.let { view?.showUri(it) }
    }

    fun onUriSelected(uri: Uri) {
        view?.showUri(uri)
    }

    fun onPickRequested() {
        if (permissionProvider.isCameraPermissionGranted()) {
            loadImageUri()
        } else {
            view?.showPermissionDenied()
        }
    }

    fun onImageCancelled() {
        view?.onCancelled()
    }

    fun saveBitmap(bitmap: Bitmap) {
        imageStore.saveBitmap(bitmap)
        view?.success()
        navigator?.resetNavigation()
    }


    fun onImagePicked(uri: Uri, isImageFromCamera: Boolean) {
        if (isImageFromCamera) {
            view?.showSource(AvatarSource.CAMERA)
        } else {
            view?.showSource(AvatarSource.GALLERY)
        }
        view?.showUri(uri)
    }
}
