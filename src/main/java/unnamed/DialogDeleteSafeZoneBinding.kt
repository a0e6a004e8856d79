package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import org.nordatra.places.R

/**
 * Binding of dialog_delete_safe_zone.
 */
class DialogDeleteSafeZoneBinding private constructor(
    private val rootView: View,
    val popup: PopupContentView,
    val deleteButton: MaterialButton,
    val cancelButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): DialogDeleteSafeZoneBinding {
            val root = inflater.inflate(R.layout.dialog_delete_safe_zone, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): DialogDeleteSafeZoneBinding = DialogDeleteSafeZoneBinding(
            rootView,
            rootView.required(R.id.popup),
            rootView.required(R.id.deleteButton),
            rootView.required(R.id.cancelButton),
        )
    }
}
