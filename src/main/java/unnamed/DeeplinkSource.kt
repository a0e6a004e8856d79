package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build

/**
 * Who sent a deeplink: the referrer the sending app or browser put on the intent, passed on to
 * deeplink routing (and its analytics) as the referrer.
 */
object DeeplinkSource {
    @JvmStatic
    fun getSource(intent: Intent?): String? {
        if (intent == null) return null
        intent.getStringExtra(Intent.EXTRA_REFERRER_NAME)?.let { return it }
        val referrer: Uri? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(Intent.EXTRA_REFERRER, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(Intent.EXTRA_REFERRER)
        }
        return referrer?.toString()
    }
}
