package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import org.nordatra.support.webview.R

/** Binding of bottom_sheet_web_view: the page in a bottom sheet (its root carries the sheet's behaviour). */
class BottomSheetWebViewBinding private constructor(
    private val rootView: View,
    val vContainer: ViewGroup,
    val vWebViewContent: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): BottomSheetWebViewBinding = BottomSheetWebViewBinding(
            rootView,
            rootView.required(R.id.vContainer),
            rootView.required(R.id.vWebViewContent),
        )
    }
}
