/*
 * Drives the crop-avatar screen: on creation it sets the camera or gallery state and shows the
 * given image, and retries replace that image. A camera retry checks permission, asks the
 * interactor for a capture URI, keeps it in cameraUri, and shows it once capture succeeds. Saving
 * hands the bitmap to the interactor, reports success and navigates back. Interactors come from a
 * Koin scope opened at construction and closed in onCleared.
 */
package org.nordatra.app.newarch.screen.cropavatar

import android.graphics.Bitmap
import android.net.Uri
import org.nordatra.app.newarch.domain.interactor.CaptureImageInteractor
import org.nordatra.app.newarch.domain.interactor.PermissionInteractor
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.koin.core.qualifier.TypeQualifier
import timber.log.Timber

class CropAvatarPresenter(dependency: BasePresenterDependency) :
    BasePresenter<CropAvatarContract.View>(dependency),
    CropAvatarContract.Presenter {

    // Koin scope bound to this presenter instance
    private val scope = getKoin().createScope(
        System.identityHashCode(this).toString(),
        TypeQualifier(CropAvatarPresenter::class)
    )
    /**
     * Resolved at construction, after the scope initializer above, so the scope is already open.
     */
    private val permissionInteractor: PermissionInteractor = scope.get()
    private val captureImageInteractor: CaptureImageInteractor = scope.get()

    /**
     * Set only by startCameraFlow; if it stays null, a capture success shows nothing.
     */
    private var cameraUri: Uri? = null

    override fun onViewCreated(uri: Uri, isImageFromCamera: Boolean) {
        if (isImageFromCamera) {
            view?.setState(CropAvatarContract.State.CAMERA)
        } else {
            view?.setState(CropAvatarContract.State.GALLERY)
        }
        view?.setImageUri(uri)
    }

    /**
     * The bitmap is stored before the view hears of success, and navigation back happens last.
     */
    override fun onSaveClick(bitmap: Bitmap) {
        captureImageInteractor.setLocally(bitmap)
        view?.success()
        navigator?.goBack()
    }

    /**
     * With permission the camera opens at once; otherwise the view asks for it, and
     * onCameraPermissionGranted continues the same flow.
     */
    override fun onRetryCaptureClick() {
        if (permissionInteractor.isHasCameraPermission()) {
            startCameraFlow()
        } else {
            view?.requestCameraPermission()
        }
    }

    override fun onCameraPermissionGranted() {
        startCameraFlow()
    }

    override fun onImageCaptureSuccessed() {
        cameraUri?.let { uri ->
            view?.setImageUri(uri)
        }
    }

    override fun onRetryGalleryClick() {
        view?.openGallery()
    }

    override fun onImageSelectSuccessed(uri: Uri) {
        view?.setImageUri(uri)
    }

    override fun onCleared() {
        super.onCleared()
        // Closing after super releases the scoped interactors made for this presenter.
        scope.close()
    }

    private fun startCameraFlow() {
        // Any exception from the interactor is logged and becomes a null URI instead of
        // propagating.
        cameraUri = try {
            captureImageInteractor.getCaptureImageUri()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }

        // A null URI makes the view show an error instead of opening the camera.
        cameraUri.let { uri ->
            if (uri == null) {
                view?.showError()
            } else {
                view?.openCamera(uri)
            }
        }
    }
}
