package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import org.nordatra.locationwidget.R

/**
 * Binding of layout_location_widget_instructions: how to put the location widget on the home
 * screen, with a close button.
 */
class InstructionsBinding private constructor(
    private val rootView: View,
    val closeButton: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): InstructionsBinding {
            val root = inflater.inflate(R.layout.layout_location_widget_instructions, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): InstructionsBinding = InstructionsBinding(
            rootView,
            rootView.required(R.id.closeButton),
        )
    }
}
