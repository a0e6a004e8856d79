package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import org.nordatra.appusage.parent.impl.R
import org.nordatra.commonds.TextCombo
import org.nordatra.tenetds.classic.GraphicBlock
import org.nordatra.uikit.combos.ButtonsBlock

/**
 * Binding of error_popup: the statistics error's picture, title with text, and its button.
 */
class ErrorPopupBinding private constructor(
    private val rootView: View,
    val buttonsBlock: ButtonsBlock,
    val graphicBlock: GraphicBlock,
    val header: TextCombo,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ErrorPopupBinding {
            val root = inflater.inflate(R.layout.error_popup, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ErrorPopupBinding = ErrorPopupBinding(
            rootView,
            rootView.findViewById(R.id.buttonsBlock),
            rootView.findViewById(R.id.graphicBlock),
            rootView.findViewById(R.id.header),
        )
    }
}
