/*
 * Builds PendingIntents for push notifications. A broadcast with action "push_cancelled" covers
 * dismissals, and launcher-activity intents carry a screen id, a function id, an analytics label
 * or an extra bundle. Both paths copy the push's user, push and message ids onto the intent
 * through applyPushExtras. Each PendingIntent gets a new random request code, so intents that are
 * otherwise equal are less likely to replace one another.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.util.Random

class PushPendingIntentFactory(
    private val paramsDelegate: IntentFactory,
    private val context: Context,
    private val launcherIntentProvider: LauncherIntentProvider,
) {

    fun buildCancelledPendingIntent(pushInfo: PushInfo): PendingIntent {
        return applyPushExtras(pushInfo = pushInfo,
            paramsDelegate.createIntent().setAction(
                "push_cancelled"
            )
        ).run {
            // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent that matches this intent and
            // request code before the new one is created.
            PendingIntent.getBroadcast(context, nextRequestCode(), this, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_CANCEL_CURRENT))
        }
    }

    fun buildScreenPendingIntent(
        pushInfo: PushInfo?,
        screenId: String,
        analyticsLabel: String? = null,
        intentConfigurator: Intent.() -> Unit = {},
    ): PendingIntent {
        return buildLauncherPendingIntent(pushInfo, analyticsLabel = analyticsLabel) {
            putExtra("EXTRA_SCREEN", screenId)
            // The configurator runs after EXTRA_SCREEN is set, so it can overwrite it.
            intentConfigurator.invoke(this)
        }
    }

    fun buildFunctionPendingIntent(
        pushInfo: PushInfo,
        functionId: String,
        analyticsLabel: String?,
        intentConfigurator: Intent.() -> Unit,
    ): PendingIntent {
        return buildLauncherPendingIntent(pushInfo, analyticsLabel = analyticsLabel) {
            putExtra("EXTRA_FUNCTION", functionId)
            intentConfigurator.invoke(this)
        }
    }

    fun buildLauncherPendingIntent(
        pushInfo: PushInfo?,
        launcherExtras: Bundle? = null,
        analyticsLabel: String? = null,
        intentConfigurator: Intent.() -> Unit = {},
    ): PendingIntent {
        // Extras go on in a fixed order: the bundle, the analytics label, the push ids, then the
        // configurator, so a later step overwrites an earlier value stored under the same key.
        return launcherIntentProvider.createIntent(null)
            .setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).apply {
                launcherExtras?.let {
                    putExtras(it)
                }
                analyticsLabel?.let {
                    putExtra("EXTRA_ANALYTICS_ACTION", it)
                }
                pushInfo?.let {
                    applyPushExtras(pushInfo = it, this)
                }

                intentConfigurator.invoke(this)
            }.run {
                // FLAG_UPDATE_CURRENT keeps a matching existing PendingIntent but replaces its
                // extras with these.
                PendingIntent.getActivity(context, nextRequestCode(), this, PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
            }
    }

    /**
     * Empty ids are left off the intent, and messageId may also be null.
     */
    private fun applyPushExtras(pushInfo: PushInfo, intent: Intent): Intent {
        if (pushInfo.userId.isNotEmpty()) {
            intent.putExtra("EXTRA_USER_ID", pushInfo.userId)
        }
        if (pushInfo.pushId.isNotEmpty()) {
            intent.putExtra("EXTRA_PUSH_ID", pushInfo.pushId)
        }
        if (!pushInfo.messageId.isNullOrEmpty()) {
            intent.putExtra("google.message_id", pushInfo.messageId)
        }
        return intent
    }

    /**
     * Masking keeps the code in 0..65535, so -1 becomes 65535. Codes can still collide, and then
     * the flags decide whether the older intent is kept or replaced.
     */
    private fun nextRequestCode() = random.nextInt() and 0xFFFF

    companion object {
        /**
         * Seeded from the clock when the class loads and shared by all instances.
         */
        private val random = Random(System.currentTimeMillis())
    }
}
