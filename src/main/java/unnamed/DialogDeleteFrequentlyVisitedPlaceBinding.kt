package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import org.nordatra.places.R

/**
 * Binding of dialog_delete_frequently_visited_place.
 */
class DialogDeleteFrequentlyVisitedPlaceBinding private constructor(
    private val rootView: View,
    val popup: PopupContentView,
    val deleteButton: MaterialButton,
    val cancelButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): DialogDeleteFrequentlyVisitedPlaceBinding {
            val root = inflater.inflate(R.layout.dialog_delete_frequently_visited_place, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): DialogDeleteFrequentlyVisitedPlaceBinding = DialogDeleteFrequentlyVisitedPlaceBinding(
            rootView,
            rootView.required(R.id.popup),
            rootView.required(R.id.deleteButton),
            rootView.required(R.id.cancelButton),
        )
    }
}
