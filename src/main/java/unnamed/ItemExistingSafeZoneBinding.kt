package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import android.widget.FrameLayout
import org.nordatra.tenetds.classic.UniversalBlock
import org.nordatra.places.R

/**
 * Binding of item_existing_safe_zone.
 */
class ItemExistingSafeZoneBinding private constructor(
    private val rootView: View,
    val placeContainer: FrameLayout,
    val placeToggle: UniversalBlock,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ItemExistingSafeZoneBinding {
            val root = inflater.inflate(R.layout.item_existing_safe_zone, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemExistingSafeZoneBinding = ItemExistingSafeZoneBinding(
            rootView,
            rootView as FrameLayout,
            rootView.required(R.id.placeToggle),
        )
    }
}
