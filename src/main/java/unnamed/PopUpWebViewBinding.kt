package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import org.nordatra.support.webview.R

/** Binding of pop_up_web_view: the page in a card with a close button. */
class PopUpWebViewBinding private constructor(
    private val rootView: View,
    val vClose: View,
    val vContainer: ViewGroup,
    val vWebViewContent: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): PopUpWebViewBinding = PopUpWebViewBinding(
            rootView,
            rootView.required(R.id.vClose),
            rootView.required(R.id.vContainer),
            rootView.required(R.id.vWebViewContent),
        )
    }
}
