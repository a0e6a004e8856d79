package unnamed

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.nordatra.places.R

/**
 * Binding of places_example_view: the example of an arrival notification over the places screen's
 * first-place start.
 */
class ExampleViewBinding private constructor(
    private val rootView: View,
    val container: View,
    val nameText: TextView,
    val arrivalText: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): ExampleViewBinding = ExampleViewBinding(
            rootView,
            rootView,
            rootView.required(R.id.nameText),
            rootView.required(R.id.arrivalText),
        )
    }
}
