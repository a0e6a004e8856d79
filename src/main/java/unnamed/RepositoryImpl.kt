package unnamed

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import org.nordatra.analytics.domain.AnalyticsTracker

/**
 * The Play store's install referrer: asks the store's referrer service once per init and hands
 * what it gave on through sendReferrer; a store without the service gives nothing.
 */
class RepositoryImpl(
    context: Context,
    analyticsTracker: AnalyticsTracker,
    deepLinkHandler: DeepLinkHandler,
) : InstallReferrerTracker(context, analyticsTracker, deepLinkHandler) {

    private val client = InstallReferrerClient.newBuilder(context).build()

    override fun init() {
        super.init()
        try {
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    try {
                        if (responseCode == InstallReferrerResponse.OK) {
                            val details = client.installReferrer
                            sendReferrer(
                                details.installReferrer,
                                details.installBeginTimestampSeconds,
                                details.referrerClickTimestampSeconds,
                                TYPE
                            )
                        }
                    } catch (e: Exception) {
                        reportException(e)
                    } finally {
                        client.endConnection()
                    }
                }

                override fun onInstallReferrerServiceDisconnected() = Unit
            })
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private companion object {
        const val TYPE = "google_play"
    }
}
