package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import org.nordatra.places.R

/**
 * Binding of item_place.
 */
class ItemPlaceBinding private constructor(
    private val rootView: View,
    val addressText: TextView,
    val wasHereText: TextView,
    val lastVisitText: TextView,
    val addButton: MaterialButton,
    val deleteButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ItemPlaceBinding {
            val root = inflater.inflate(R.layout.item_place, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemPlaceBinding = ItemPlaceBinding(
            rootView,
            rootView.required(R.id.addressText),
            rootView.required(R.id.wasHereText),
            rootView.required(R.id.lastVisitText),
            rootView.required(R.id.addButton),
            rootView.required(R.id.deleteButton),
        )
    }
}
