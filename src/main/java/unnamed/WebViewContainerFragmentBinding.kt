package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.viewbinding.ViewBinding
import org.nordatra.support.webview.R

/** Binding of web_view_container_fragment: one stub for each way the page is shown. */
class WebViewContainerFragmentBinding private constructor(
    private val rootView: View,
    val vPopUpWebView: ViewStub,
    val vFullScreenWebView: ViewStub,
    val vBottomSheetWebView: ViewStub,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): WebViewContainerFragmentBinding = WebViewContainerFragmentBinding(
            rootView,
            rootView.required(R.id.vPopUpWebView),
            rootView.required(R.id.vFullScreenWebView),
            rootView.required(R.id.vBottomSheetWebView),
        )
    }
}
