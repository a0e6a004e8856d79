package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import org.nordatra.styles.parent.R

/**
 * Binding of dynamic_toggle_view_layout: two labels over a sliding background card.
 */
class DynamicWidthToggleBinding private constructor(
    private val rootView: View,
    val dynamicToggleBackground: CardView,
    val leftTextView: TextView,
    val rightTextView: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DynamicWidthToggleBinding {
            val root = inflater.inflate(R.layout.dynamic_toggle_view_layout, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): DynamicWidthToggleBinding = DynamicWidthToggleBinding(
            rootView,
            rootView.required(R.id.dynamicToggleBackground),
            rootView.required(R.id.leftTextView),
            rootView.required(R.id.rightTextView),
        )
    }
}
