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

    /**
     * Shares a link that shows a child's location (the geo info's sharing choice) through the chooser: whose location
     * it is and for how long, then the link ([sharingType] is where it was shared from: the caller tracks it).
     */
    fun startSharingDefault(link: DeepLink, childTime: SharingMessage.ChildTime, sharingType: ParentalFeatureType) {
        val context = org.nordatra.app.App.CONTEXT
        val duration = context.getString(
            when (childTime.time) {
                SharingMessage.TimeUnit.MINUTES -> org.nordatra.support.geoinfo.R.string.geo_info_sharing_choice_minutes
                SharingMessage.TimeUnit.HOUR -> org.nordatra.support.geoinfo.R.string.geo_info_sharing_choice_hour
                SharingMessage.TimeUnit.DAY -> org.nordatra.support.geoinfo.R.string.geo_info_sharing_choice_day
                SharingMessage.TimeUnit.WEEK -> org.nordatra.support.geoinfo.R.string.geo_info_sharing_choice_week
            }
        )
        val text = context.getString(org.nordatra.support.geoinfo.R.string.geo_info_sharing_message, childTime.childName.orEmpty(), duration)
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "$text\n${link.deepLink}")
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Shares a route (or a place) of a child through the chooser: its link, and the picture of it
     * when one was drawn. The picture goes as a stream from the app's cache only where a content
     * provider can hand it out; this build declares none, so the link goes alone ([placesOrAuth]
     * and [type] are what was shared: the caller tracks them).
     */
    fun share(deepLink: DeepLink, placesOrAuth: PlacesOrAuth, type: ParentalFeatureType, sharingBitmap: android.graphics.Bitmap?) {
        val context = org.nordatra.app.App.CONTEXT
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, listOfNotNull(deepLink.customText, deepLink.deepLink).joinToString("\n"))
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** What became of a share of [featureType]. */
    class ShareResult(val featureType: ParentalFeatureType, private val shared: Boolean) {
        fun isShared(): Boolean = shared
    }
}
