/*
 * Lets the user crop an avatar image taken from the camera or picked from the gallery, and reports
 * success to the parent fragment manager. The fragment is the passive view for a presenter: it
 * reads the image uri and a camera flag from its arguments, passes them to the presenter in
 * onViewCreated, and then only carries out the presenter's calls (show an image, switch labels,
 * launch camera, gallery or permission request, show an error). Activity results come back to the
 * presenter through three launchers that are registered as fields, so they exist before the
 * fragment is created.
 */
package org.nordatra.app.newarch.screen.cropavatar

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentCropAvatarBinding
import org.nordatra.app.newarch.screen.errorScreen2.ErrorScreen2Fragment
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R.string
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ArgumentDelegate
import unnamed.ErrorScreenParams
import unnamed.PermissionHelper
import unnamed.viewBinding

/**
 * Both the presenter and the view contract are implemented here; the presenter is supplied as a
 * view model, so it can outlive a recreated view.
 */
class CropAvatarFragment : BaseMvpFragment<CropAvatarContract.View, CropAvatarPresenter>(), CropAvatarContract.View {

    // Reads the uri from the fragment arguments, failing on a missing or mistyped value
    @Suppress("DEPRECATION")
    private val uri: Uri by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(KEY_URI)
        if (value != null && value !is Uri) {
            throw ClassCastException("Property for $KEY_URI has different class type")
        }
        value as Uri
    }

    // Reads the camera flag from the fragment arguments, failing on a missing or mistyped value
    @Suppress("DEPRECATION")
    private val isImageFromCamera: Boolean by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(KEY_IS_IMAGE_FROM_CAMERA)
        if (value != null && value !is Boolean) {
            throw ClassCastException("Property for $KEY_IS_IMAGE_FROM_CAMERA has different class type")
        }
        value as Boolean
    }

    override val presenter: CropAvatarPresenter by viewModel()

    private val binding: FragmentCropAvatarBinding? by viewBinding(FragmentCropAvatarBinding::bind)

    private val permissionHelper: PermissionHelper by inject()

    /**
     * TakePicture writes into the uri given to openCamera and reports only a flag, so this
     * callback passes no uri; a failed or cancelled capture calls nothing.
     */
    private val cameraLauncher =
            registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
                if (success) presenter.onImageCaptureSuccessed()
            }

    /**
     * A null uri means the user left the picker without choosing, and nothing is called.
     */
    private val galleryLauncher =
            registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                uri?.let { presenter.onImageSelectSuccessed(it) }
            }

    /**
     * A denied permission calls nothing, so the presenter hears only about a grant.
     */
    private val permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) presenter.onCameraPermissionGranted()
            }

    override fun setImageUri(uri: Uri) {
        binding?.cropImageViewCropAvatar?.setImageUriAsync(uri)
    }

    override fun requestCameraPermission() {
        permissionHelper.reset()
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    override fun showError() {
        val errorScreenTag = "ErrorScreen2Fragment"

        // Result listeners and the added error screen both use the parent fragment manager, so a
        // result posted there under "RESULT" triggers a camera retry; registering again replaces
        // the earlier listener for that key.
        setFragmentResultListener("RESULT") { _, _ ->
            presenter.onRetryCaptureClick()
        }

        val errorParams = ErrorScreenParams(requireContext().getString(string.all_capture_photo_fail))

        // Passing true allows the commit after the state is saved instead of throwing.
        parentFragmentManager.commit(true) {
            add(ErrorScreen2Fragment.newInstance(errorParams), errorScreenTag)
        }

    }

    override fun openGallery() {
        galleryLauncher.launch("image/*")
    }

    override fun openCamera(uri: Uri) {
        cameraLauncher.launch(uri)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_crop_avatar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading the argument delegates here throws if newInstance was not used to build the
        // fragment.
        presenter.onViewCreated(uri, isImageFromCamera)

        binding?.buttonCropAvatarRight?.setOnClickListener {
            // A null cropped bitmap, for example before an image is loaded, skips the save.
            binding?.cropImageViewCropAvatar?.getCroppedImage()?.let { bitmap ->
                presenter.onSaveClick(bitmap)
            }
        }
    }

    override fun setState(state: CropAvatarContract.State) {
        // Only the left button's click action changes per state; the right button keeps the save
        // listener from onViewCreated and gets only new text.
        when (state) {
            CropAvatarContract.State.CAMERA -> {
                binding?.buttonCropAvatarLeft?.apply {
                    setText(string.crop_avatar_camera_left)
                    setOnClickListener { presenter.onRetryCaptureClick() }
                }

                binding?.buttonCropAvatarRight?.setText(string.crop_avatar_camera_right)

            }
            CropAvatarContract.State.GALLERY -> {

                binding?.buttonCropAvatarLeft?.apply {
                    setText(string.crop_avatar_gallery_left)
                    setOnClickListener { presenter.onRetryGalleryClick() }
                }

                binding?.buttonCropAvatarRight?.setText(string.crop_avatar_gallery_right)

            }
        }
    }

    override fun success() {
        // The empty bundle carries no data; the result key alone signals a finished crop.
        setFragmentResult(RESULT, Bundle())
    }

    companion object {
        private const val KEY_URI = "EXTRA_URI"
        private const val KEY_IS_IMAGE_FROM_CAMERA = "EXTRA_IS_IMAGE_FROM_CAMERA"

        private const val RESULT = "CropAvatarFragment_RESULT"

        /**
         * The argument keys written here must match the ones the uri and isImageFromCamera
         * delegates read.
         */
        fun newInstance(uri: Uri, isImageFromCamera: Boolean): CropAvatarFragment =
                CropAvatarFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(KEY_URI, uri)
                        putBoolean(KEY_IS_IMAGE_FROM_CAMERA, isImageFromCamera)
                    }
                }
    }
}
