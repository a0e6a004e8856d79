package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import org.nordatra.places.R

/**
 * Binding of item_frequently_visited.
 */
class ItemFrequentlyVisitedBinding private constructor(
    private val rootView: View,
    val placesPager: ViewPager2,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ItemFrequentlyVisitedBinding {
            val root = inflater.inflate(R.layout.item_frequently_visited, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemFrequentlyVisitedBinding = ItemFrequentlyVisitedBinding(
            rootView,
            rootView as ViewPager2,
        )
    }
}
