package org.nordatra.app.features.settings.changes

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentChildChangesChoosePhotoBinding
import org.nordatra.tenetds.classic.PopupDialog
import unnamed.ChildChangeChoosePhotoMethod
import unnamed.viewBinding

class ChildChangeChoosePhotoPopup : PopupDialog(R.layout.fragment_child_changes_choose_photo) {

    private val binding by viewBinding(FragmentChildChangesChoosePhotoBinding::bind)

    /**
     * Outside taps (and back) don't close the popup. Each button sends a result and then dismisses.
     */
    override val cancelableOnBack = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the binding is null, no click listeners are set and the popup can send nothing.
        binding?.init()
    }

    private fun FragmentChildChangesChoosePhotoBinding.init() {
        takePhotoButton.setOnClickListener { onTakePhotoClick(it) }
        galleryButton.setOnClickListener { onGalleryClick(it) }
    }

    /**
     * The result is set before dismiss(). The host must listen on this exact key to read the
     * chosen method.
     */
    private fun onTakePhotoClick(view: View) {
        setFragmentResult(
            "ChildChangeChoosePhotoPopupResult",
            bundleOf("ChildChangeChoosePhotoPopupMethod" to ChildChangeChoosePhotoMethod.TAKE_PHOTO)
        )
        dismiss()
    }

    private fun onGalleryClick(view: View) {
        setFragmentResult(
            "ChildChangeChoosePhotoPopupResult",
            bundleOf("ChildChangeChoosePhotoPopupMethod" to ChildChangeChoosePhotoMethod.GALLERY)
        )
        dismiss()
    }

    companion object {
        fun create(): ChildChangeChoosePhotoPopup = ChildChangeChoosePhotoPopup()
    }
}
