package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import org.nordatra.tenetds.R
import org.nordatra.tenetds.classic.UniversalBlockImage

/**
 * Binding of layout_universal_block, a merge layout of the views every block type shares, inflated into
 * the UniversalBlock, which is its root.
 */
class UniversalBlockBinding private constructor(
    private val rootView: View,
    val divider: View,
    val firstIllustration: UniversalBlockImage,
    val secondIllustration: UniversalBlockImage,
    val secondaryButton: MaterialButton,
    val subtitle: TextView,
    val viewSwitcher: ViewSwitcher,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): UniversalBlockBinding {
            inflater.inflate(R.layout.layout_universal_block, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): UniversalBlockBinding = UniversalBlockBinding(
            rootView,
            rootView.required(R.id.divider),
            rootView.required(R.id.firstIllustration),
            rootView.required(R.id.secondIllustration),
            rootView.required(R.id.secondaryButton),
            rootView.required(R.id.subtitle),
            rootView.required(R.id.viewSwitcher),
        )
    }
}
