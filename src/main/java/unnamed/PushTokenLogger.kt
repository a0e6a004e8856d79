/*
 * Forwards push tokens to marketing analytics. onColdStart subscribes to the token provider's
 * stream, and each emitted token is logged and tracked as an AnalyticsAction.PushToken event. The
 * collection runs in a private scope that this class never cancels.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Логгер получаемых токенов фоновых уведомлений.
 */
class PushTokenLogger(
    private val marketingAnalytics: MarketingAnalytics,
    private val pushTokenProvider: TokenProvider
) {
    private val scope = CoroutineScope(
        x33.c(),
    )

    private fun sendPushToken(token: String) {
        Logger.withTag("GrowAI").log("send push token")
        val partName = "push_token"
        val partSize = 99
        // The token is split into pieces of at most 99 characters. For example, a 250-character
        // token gives parts of 99, 99 and 52, keyed push_token_0 to push_token_2.
        val parts = token.chunked(partSize)

        Bundle().apply {
            for (index in parts.indices) {
                putString(partName + "_" + index, parts[index])
            }
        }

        marketingAnalytics.track(
            AnalyticsAction.PushToken(
                token = token,
            )
        )
    }


    private fun subscribeForSentToken() {
        Logger.withTag("GrowAI").log("subscribe for token sent")
        ce4.B(pushTokenProvider.observeToken())
            .onEach {
                Logger.withTag("GrowAI").log("on get sent token: $it")
                sendPushToken(it)
            }
            .launchIn(scope)
    }


    /**
     * Each call launches another collector, so after two calls every token is tracked twice.
     */
    fun onColdStart() {
        Logger.withTag("GrowAI").log("on cold start")
        subscribeForSentToken()
    }

    companion object
}
