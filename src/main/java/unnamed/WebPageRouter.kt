package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import org.nordatra.base.navigation.NavigatorHolder

/**
 * The web view's NavigationRouter (WebViewPaymentNavigator's openings under the router's names): the
 * in-app web view is not built, so a page opens in the device's browser, full screen or as a sheet alike.
 */
class WebPageRouter(
    private val navigatorHolder: NavigatorHolder,
) : NavigationRouter {

    override fun openFullScreen(arguments: BottomSheetArguments) {
        navigatorHolder.navigator?.navigate { open(it, arguments) }
    }

    override fun openBottomSheet(activity: FragmentActivity, arguments: BottomSheetArguments) {
        open(activity, arguments)
    }

    private fun open(context: Context, arguments: BottomSheetArguments) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(arguments.url)))
        } catch (e: ActivityNotFoundException) {
            Logger.logError(e)
        }
    }
}
