/*
 * Defines the contract between the crop-avatar screen and its presenter. The presenter receives
 * user and lifecycle events, and answers by calling back into the view to show an image, switch
 * state, launch the camera or gallery, or report success or an error.
 */
package org.nordatra.app.newarch.screen.cropavatar

import android.graphics.Bitmap
import android.net.Uri
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface CropAvatarContract {

    interface View : MvpView {

        fun showError()
        fun setImageUri(uri: Uri)
        fun setState(state: State)
        fun success()
        fun openCamera(uri: Uri)
        fun requestCameraPermission()
        fun openGallery()
    }

    interface Presenter : MvpPresenter<View> {

        fun onViewCreated(uri: Uri, isImageFromCamera: Boolean)
        fun onSaveClick(bitmap: Bitmap)
        fun onRetryCaptureClick()
        fun onCameraPermissionGranted()
        fun onImageCaptureSuccessed()
        fun onRetryGalleryClick()
        fun onImageSelectSuccessed(uri: Uri)
    }

    /**
     * Origin of the image being cropped; the presenter picks the value from isImageFromCamera.
     */
    enum class State {
        CAMERA,
        GALLERY;
    }
}
