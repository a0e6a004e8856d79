/*
 * Parses the decoded query of a referrer uri and, when it carries a deep_link_value, publishes one
 * WebDeeplink to both an Rx BehaviorSubject and a StateFlow, so either kind of subscriber sees the
 * latest link. Any exception during parsing is logged and reported as non-fatal instead of being
 * thrown.
 */
package unnamed

import android.net.Uri
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.net.URLDecoder

/**
 * Takes the deeplink out of an install-referrer uri (deep_link_value, af_adset, pid as the media
 * source, c as the campaign) and hands it on as a deferred web deeplink.
 */
class DeepLinkHandler {
    /**
     * Replays the latest link to each new Rx subscriber; getLinkObservable drops consecutive equal
     * links.
     */
    private val linkSubject = BehaviorSubject.create<WebDeeplink>()
    /**
     * Holds null until the first link is parsed; as a StateFlow it does not re-emit a value equal
     * to the current one.
     */
    private val linkState = MutableStateFlow<WebDeeplink?>(null)

    fun getLinkFlow(): Flow<WebDeeplink?> = linkState.asStateFlow()

    fun getLinkObservable(): Observable<WebDeeplink> {
        return linkSubject.distinctUntilChanged()
    }

    fun handleDeepLink(data: Uri) {
        try {
            val decoded = URLDecoder.decode(data.query, "UTF-8")

            if (decoded.contains("deep_link_value=")) {
                // The 16 is the length of "deep_link_value=", so the value starts right after the
                // key and runs to the next & or to the end, e.g. "deep_link_value=abc&pid=x" gives
                // "abc".
                val deepLinkStartIndex = decoded.indexOf("deep_link_value=") + 16
                var deepLinkEndIndex: Int? = decoded.indexOf("&", deepLinkStartIndex)
                if (deepLinkEndIndex == -1) deepLinkEndIndex = null

                val deepLink = decoded.substring(
                    deepLinkStartIndex,
                    deepLinkEndIndex ?: decoded.length
                )

                // The other keys are read the same way, from the first occurrence of the key to
                // the next & or the end of the query.
                val adsetStartIndex = decoded.indexOf("af_adset=") + 9
                var adsetEndIndex: Int? = decoded.indexOf("&", adsetStartIndex)
                if (adsetEndIndex == -1) adsetEndIndex = null

                val adset = decoded.substring(adsetStartIndex, adsetEndIndex ?: decoded.length)

                val pidStartIndex = decoded.indexOf("pid=") + 4
                var pidEndIndex: Int? = decoded.indexOf("&", pidStartIndex)
                if (pidEndIndex == -1) pidEndIndex = null

                val pid = decoded.substring(pidStartIndex, pidEndIndex ?: decoded.length)


                val categoryStartIndex = decoded.indexOf("c=") + 2
                var categoryEndIndex: Int? = decoded.indexOf("&", categoryStartIndex)
                if (categoryEndIndex == -1) categoryEndIndex = null

                val category =
                    decoded.substring(categoryStartIndex, categoryEndIndex ?: decoded.length)

                // Every link built here is marked deferred.
                WebDeeplink(
                    value = deepLink,
                    media = pid,
                    campaign = category,
                    isDeferred = true,
                    adSet = adset
                ).also {
                    // Both outputs receive the same instance, so Rx and Flow consumers stay in
                    // step.
                    linkSubject.onNext(it)
                    linkState.value = it
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
            CrashReporter.recordNonFatal(e)
        }
    }

    private companion object
}
