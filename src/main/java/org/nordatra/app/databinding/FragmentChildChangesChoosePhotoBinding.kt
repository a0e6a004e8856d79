package org.nordatra.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import org.nordatra.app.R

/** Binding of fragment_child_changes_choose_photo: the camera and gallery choices. */
class FragmentChildChangesChoosePhotoBinding private constructor(
    private val rootView: View,
    val galleryButton: View,
    val takePhotoButton: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentChildChangesChoosePhotoBinding {
            val root = inflater.inflate(R.layout.fragment_child_changes_choose_photo, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentChildChangesChoosePhotoBinding = FragmentChildChangesChoosePhotoBinding(
            rootView,
            rootView.findViewById(R.id.galleryButton),
            rootView.findViewById(R.id.takePhotoButton),
        )
    }
}
