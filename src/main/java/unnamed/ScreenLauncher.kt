package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.nordatra.app.utils.Links

/**
 * The payment success screen's first button: shares the child app's store page, so the family can
 * install it on the child's phone. The payment method's analytics parameters go with the link (its
 * query), so the install is told apart by how the parent paid. From an activity the chooser is
 * started for a result, which that activity reports as the link shared.
 */
object ScreenLauncher {

    const val REQUEST_SHARE = 7301

    @JvmStatic
    fun launch(context: Context?, params: Map<String, String?>) {
        context ?: return
        var link = Links.getChildGooglePlayPageUrl()
        params.forEach { (key, value) ->
            if (!value.isNullOrEmpty()) link = Links.addUrlParameter(link, "$key=$value")
        }
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, link)
        val chooser = Intent.createChooser(send, null)
        if (context is Activity) {
            // A result as the link shared is a guess from the activity's report.
            context.startActivityForResult(chooser, REQUEST_SHARE)
        } else {
            context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
