package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import org.nordatra.commonds.TextCombo
import org.nordatra.tenetds.R
import org.nordatra.tenetds.classic.GraphicBlock

/**
 * Binding of card, a merge layout inflated into the Card itself, which is its root.
 */
class CardBinding private constructor(
    private val rootView: View,
    val buttons: LinearLayoutCompat,
    val graphicBlock: GraphicBlock,
    val textCombo: TextCombo,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CardBinding {
            inflater.inflate(R.layout.card, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): CardBinding = CardBinding(
            rootView,
            rootView.required(R.id.buttons),
            rootView.required(R.id.graphicBlock),
            rootView.required(R.id.textCombo),
        )
    }
}
