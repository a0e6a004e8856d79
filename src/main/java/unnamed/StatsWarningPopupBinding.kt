package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.nordatra.appusage.parent.impl.R
import org.nordatra.commonds.TextCombo
import org.nordatra.tenetds.classic.GraphicBlock
import org.nordatra.uikit.combos.ButtonsBlock

/**
 * Binding of stats_warning_popup: the warning's picture (newer screen), title with text, the child's screen
 * with two pictures and three instruction lines, the loading and the two buttons.
 */
class StatsWarningPopupBinding private constructor(
    private val rootView: View,
    val graphicBlock: GraphicBlock,
    val header: TextCombo,
    val bgIllustration: ImageView,
    val illustration1: ImageView,
    val illustration2: ImageView,
    val instruction1: TextView,
    val instruction2: TextView,
    val instruction3: TextView,
    val progress: ProgressBar,
    val buttonsBlock: ButtonsBlock,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StatsWarningPopupBinding {
            val root = inflater.inflate(R.layout.stats_warning_popup, parent, false)
            if (attachToParent) parent?.addView(root)
            return StatsWarningPopupBinding(
                root,
                root.findViewById(R.id.graphicBlock),
                root.findViewById(R.id.header),
                root.findViewById(R.id.bgIllustration),
                root.findViewById(R.id.illustration1),
                root.findViewById(R.id.illustration2),
                root.findViewById(R.id.instruction1),
                root.findViewById(R.id.instruction2),
                root.findViewById(R.id.instruction3),
                root.findViewById(R.id.progress),
                root.findViewById(R.id.buttonsBlock),
            )
        }
    }
}
