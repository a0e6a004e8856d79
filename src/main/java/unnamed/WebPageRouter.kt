package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * The web view's NavigationRouter (WebViewPaymentNavigator's openings under the router's names): a
 * page opens in the app's web page screen (WebViewFragment), over the current screen or over
 * [activity], shown as its arguments' presentation says.
 */
class WebPageRouter(
    private val webViewStarter: WebViewStarter,
) : NavigationRouter {

    override fun openFullScreen(arguments: BottomSheetArguments) {
        webViewStarter.showWebViewWhenReady(arguments)
    }

    override fun openBottomSheet(activity: FragmentActivity, arguments: BottomSheetArguments) {
        webViewStarter.showWebView(activity, arguments)
    }
}
