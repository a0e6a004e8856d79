package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import org.nordatra.support.webview.R

/** Binding of full_screen_web_view: the page over the whole screen. */
class FullScreenWebViewBinding private constructor(
    private val rootView: View,
    val vContainer: ViewGroup,
    val vWebViewContent: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): FullScreenWebViewBinding = FullScreenWebViewBinding(
            rootView,
            rootView.required(R.id.vContainer),
            rootView.required(R.id.vWebViewContent),
        )
    }
}
