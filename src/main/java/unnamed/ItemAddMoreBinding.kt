package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import org.nordatra.places.R

/**
 * Binding of item_add_more.
 */
class ItemAddMoreBinding private constructor(
    private val rootView: View,
    val addMoreButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): ItemAddMoreBinding {
            val root = inflater.inflate(R.layout.item_add_more, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemAddMoreBinding = ItemAddMoreBinding(
            rootView,
            rootView.required(R.id.addMoreButton),
        )
    }
}
