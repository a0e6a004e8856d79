package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import org.nordatra.commonds.TextCombo
import org.nordatra.places.R
import org.nordatra.tenetds.classic.GraphicBlock

/**
 * Binding of places_error_view: the places screen's error block (picture, words and the retry).
 */
class ErrorViewBinding private constructor(
    private val rootView: View,
    val graphicBlock: GraphicBlock,
    val titleBlock: TextCombo,
    val retryButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): ErrorViewBinding = ErrorViewBinding(
            rootView,
            rootView.required(R.id.graphicBlock),
            rootView.required(R.id.titleBlock),
            rootView.required(R.id.retryButton),
        )
    }
}
