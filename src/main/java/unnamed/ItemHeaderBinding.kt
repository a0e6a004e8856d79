package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import android.widget.TextView
import org.nordatra.places.R

/**
 * Binding of item_header.
 */
class ItemHeaderBinding private constructor(
    private val rootView: View,
    val headerText: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ItemHeaderBinding {
            val root = inflater.inflate(R.layout.item_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemHeaderBinding = ItemHeaderBinding(
            rootView,
            rootView as TextView,
        )
    }
}
