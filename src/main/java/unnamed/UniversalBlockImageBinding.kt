package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.google.android.material.imageview.ShapeableImageView
import org.nordatra.tenetds.R

/**
 * Binding of universal_block_image, a merge layout of a background and a picture over it,
 * inflated into the UniversalBlockImage, which is its root.
 */
class UniversalBlockImageBinding private constructor(
    private val rootView: View,
    val illustration: ImageView,
    val illustrationBackground: ShapeableImageView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): UniversalBlockImageBinding {
            inflater.inflate(R.layout.universal_block_image, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): UniversalBlockImageBinding = UniversalBlockImageBinding(
            rootView,
            rootView.required(R.id.illustration),
            rootView.required(R.id.illustrationBackground),
        )
    }
}
