package org.nordatra.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.MaterialToolbar
import org.nordatra.app.R

/**
 * Binding of fragment_child_change: the child's photo with its button, the name field, the boy and girl
 * choices with their animations, save and the progress over it, under the toolbar.
 */
class FragmentChildChangeBinding private constructor(
    private val rootView: View,
    val vBoyButton: View,
    val vBoyImageAnimation: LottieAnimationView,
    val vChildPhoto: ImageView,
    val vChildPhotoPlaceholder: View,
    val vContent: View,
    val vGirlButton: View,
    val vGirlImageAnimation: LottieAnimationView,
    val vInputEditText: EditText,
    val vPhotoButton: View,
    val vProgressBar: View,
    val vSaveButton: View,
    val vToolbar: MaterialToolbar,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentChildChangeBinding {
            val root = inflater.inflate(R.layout.fragment_child_change, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentChildChangeBinding = FragmentChildChangeBinding(
            rootView,
            rootView.findViewById(R.id.vBoyButton),
            rootView.findViewById(R.id.vBoyImageAnimation),
            rootView.findViewById(R.id.vChildPhoto),
            rootView.findViewById(R.id.vChildPhotoPlaceholder),
            rootView.findViewById(R.id.vContent),
            rootView.findViewById(R.id.vGirlButton),
            rootView.findViewById(R.id.vGirlImageAnimation),
            rootView.findViewById(R.id.vInputEditText),
            rootView.findViewById(R.id.vPhotoButton),
            rootView.findViewById(R.id.vProgressBar),
            rootView.findViewById(R.id.vSaveButton),
            rootView.findViewById(R.id.vToolbar),
        )
    }
}
