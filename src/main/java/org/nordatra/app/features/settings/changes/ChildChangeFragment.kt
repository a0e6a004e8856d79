package org.nordatra.app.features.settings.changes

import android.Manifest
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentChildChangeBinding
import org.nordatra.tenetds.R.color
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppUtils
import unnamed.CameraEvent
import unnamed.ChildChangeEvent
import unnamed.ChildChangeState.Gender
import unnamed.ChildChangeViewModel
import unnamed.GalleryContract
import unnamed.PermissionContract
import unnamed.PermissionHelper
import unnamed.PhotoSourceDialog
import unnamed.TakePictureContract
import unnamed.applyWindowInsets
import androidx.core.os.bundleOf as bundle
import androidx.fragment.app.setFragmentResult as clearResult
import unnamed.collectWhenStarted as collectWithLifecycle
import androidx.fragment.app.setFragmentResultListener as setResultListener
import unnamed.topInset
import unnamed.viewBinding

class ChildChangeFragment : Fragment(R.layout.fragment_child_change) {

    private val binding: FragmentChildChangeBinding? by viewBinding(FragmentChildChangeBinding::bind)
    private val viewModel: ChildChangeViewModel by viewModel()

    private val settingsRepository: PermissionHelper by inject()

    /**
     * Launchers are created as property initializers so they are registered before the fragment
     * reaches STARTED, as registerForActivityResult requires.
     */
    private val takePictureLauncher =
        registerForActivityResult(TakePictureContract()) { onTakePictureResult(it) }
    private val pickImageLauncher =
        registerForActivityResult(GalleryContract()) { onPictureUriResult(it) }
    private val cameraPermissionLauncher =
        registerForActivityResult(PermissionContract()) { onPermissionResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result bundle is ignored; only the arrival of the crop result matters here.
        setResultListener("CropAvatarFragment_RESULT") { _, _ ->
            viewModel.handleEvent(ChildChangeEvent.PhotoCropped)
        }
    }

    override fun onDestroyView() {
        // This runs on every view teardown, including configuration changes, and before
        // super.onDestroyView().
        clearResult("child_settings_result", bundle())
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        observeState()
        binding?.root?.let { root ->
            root.applyWindowInsets { insets ->
                binding?.vContent?.let { content ->
                    val params = content.layoutParams as ViewGroup.MarginLayoutParams
                    // Applying the top inset as a margin keeps content out from under the system
                    // bars. The insets are passed on unchanged.
                    params.topMargin = insets.topInset()
                    content.layoutParams = params
                }
                insets
            }
        }
    }

    private fun observeState() {
        viewModel.state.collectWithLifecycle(viewLifecycleOwner) { state ->
            binding?.apply {
                vProgressBar.isVisible = state.isSaving
                // A null photo leaves the current image in place; this code only ever hides the
                // placeholder, never shows it again.
                state.photo?.let { photo ->
                    vChildPhoto.isVisible = true
                    vChildPhotoPlaceholder.isVisible = false
                    vChildPhoto.setImageBitmap(photo)
                }
                // Fill the field only while it is empty. Typing sends NameChanged, which emits new
                // state, so an unconditional setText would overwrite the user's text and reset the
                // cursor on each keystroke.
                if (vInputEditText.text.toString().isEmpty()) {
                    vInputEditText.setText(state.name)
                }
                vSaveButton.isVisible = state.isSaveEnabled()
                applyGenderSelection(state.gender)
            }
        }
        viewModel.actions.collectWithLifecycle(viewLifecycleOwner) { action ->
            when (action) {
                CameraEvent.ShowPhotoAddingDialog -> showPhotoSourceDialog()
                is CameraEvent.OpenCamera -> takePictureLauncher.launch(action.uri)
                is CameraEvent.AskCameraPermission -> {
                    // The request is recorded before the system dialog is launched.
                    settingsRepository.onPermissionRequested()
                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                }

                is CameraEvent.ShowCameraDialog -> AppUtils.showConfirmDialog(requireContext(), action.message)
                null -> Unit
            }
        }
    }

    private fun onTakePictureResult(success: Boolean) {
        // A cancelled or failed capture sends no event.
        if (success) viewModel.handleEvent(ChildChangeEvent.PhotoPicked)
    }

    private fun onPictureUriResult(uri: Uri?) {
        // A null uri, such as when the picker is closed without a choice, sends no event.
        uri?.let { viewModel.handleEvent(ChildChangeEvent.CropPhoto(it)) }
    }

    private fun onPermissionResult(granted: Boolean) {
        viewModel.handleEvent(ChildChangeEvent.PermissionResult(granted))
    }

    private fun playLottieAnimations(
        activatedLottie: LottieAnimationView,
        disabledLottie: LottieAnimationView,
    ) {
        // "**" matches every layer, so the whole unselected animation is tinted deep_400. Only the
        // selected one is tinted primary_500 and played.
        disabledLottie.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER,
        ) {
            createDeepTintFilter()
        }
        activatedLottie.addValueCallback(
            KeyPath("**"),
            LottieProperty.COLOR_FILTER,
        ) {
            createPrimaryTintFilter()
        }
        activatedLottie.playAnimation()
    }

    private fun createTintFilter(colorRes: Int): PorterDuffColorFilter {
        // SRC_ATOP keeps each layer's alpha and replaces only its colour, so shapes stay intact.
        return PorterDuffColorFilter(
            requireContext().getColor(colorRes),
            PorterDuff.Mode.SRC_ATOP,
        )
    }

    private fun createDeepTintFilter(): ColorFilter = createTintFilter(color.deep_400)

    private fun createPrimaryTintFilter(): ColorFilter = createTintFilter(color.primary_500)

    private fun bindClickListeners() {
        binding?.apply {
            vBoyButton.setOnClickListener { onBoyClicked() }
            vGirlButton.setOnClickListener { onGirlClicked() }
            vSaveButton.setOnClickListener { onSaveClicked() }
            vPhotoButton.setOnClickListener { onPhotoClicked() }
            vToolbar.setNavigationOnClickListener { onNavigateBack() }
            vInputEditText.addTextChangedListener(afterTextChanged = {
                viewModel.handleEvent(ChildChangeEvent.NameChanged(it.toString()))
            })
        }
    }

    private fun onBoyClicked() = viewModel.handleEvent(ChildChangeEvent.GenderChanged(Gender.BOY))
    private fun onGirlClicked() = viewModel.handleEvent(ChildChangeEvent.GenderChanged(Gender.GIRL))
    private fun onSaveClicked() = viewModel.handleEvent(ChildChangeEvent.Save)
    private fun onPhotoClicked() = viewModel.handleEvent(ChildChangeEvent.AddPhoto)
    private fun onNavigateBack() = viewModel.handleEvent(ChildChangeEvent.Back)

    private fun showPhotoSourceDialog() {
        PhotoSourceDialog(
            requireContext(),
            object : PhotoSourceDialog.Listener {
                override fun onGalleryClick() {
                    pickImageLauncher.launch("image/*")
                }

                override fun onCameraClick() {
                    viewModel.handleEvent(ChildChangeEvent.PhotoClick)
                }
            },
        ).show()
    }

    private fun applyGenderSelection(gender: Gender?) {
        binding?.apply {
            when (gender) {
                // Repeated state emissions with the same gender are ignored, so the animation
                // plays only when the selection actually changes.
                Gender.BOY -> if (!vBoyButton.isSelected) {
                    playLottieAnimations(
                        vBoyImageAnimation, vGirlImageAnimation
                    )
                    vBoyButton.isSelected = true
                    vGirlButton.isSelected = false
                }

                Gender.GIRL -> if (!vGirlButton.isSelected) {
                    playLottieAnimations(
                        vGirlImageAnimation, vBoyImageAnimation
                    )
                    vBoyButton.isSelected = false
                    vGirlButton.isSelected = true
                }

                else -> {}
            }
        }
    }

    companion object
}
