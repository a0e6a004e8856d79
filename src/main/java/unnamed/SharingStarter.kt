package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Shares the child's connection code: the chooser gets the code and the link that carries it. */
class SharingStarter {

    fun share(context: Context, link: String, code: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "$code\n$link")
        context.startActivity(Intent.createChooser(send, null))
    }

    /**
     * Shares [link] with the code of [item] (a family's invite) through the chooser of [activity]; [onResult] learns
     * whether the chooser opened (without an activity nothing is shared).
     */
    fun share(
        link: DeepLink,
        item: PlacesOrAuth,
        featureType: ParentalFeatureType,
        activity: Activity?,
        onResult: (ShareResult) -> Unit,
    ) {
        val code = (item as? PlacesOrAuth.PlainCode)?.code
        activity?.let { share(it, link.deepLink, link.customText ?: code.orEmpty()) }
        onResult(ShareResult(featureType, activity != null))
    }

    /** What became of a share of [featureType]. */
    class ShareResult(val featureType: ParentalFeatureType, private val shared: Boolean) {
        fun isShared(): Boolean = shared
    }
}
