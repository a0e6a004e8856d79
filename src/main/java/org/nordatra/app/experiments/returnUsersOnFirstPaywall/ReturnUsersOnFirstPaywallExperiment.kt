/*
 * Decides whether to post a single come-back notification after the first paywall, and handles the
 * opening of that notification. setWasWatchFirstPaywall records that the paywall was watched.
 * planningPush goes through ReturnUserBroadcastReceiver, which calls sendPush, and sendPush checks
 * the stored flags, the in-memory block and the experiment gate before it posts. The
 * notification's intent carries the "ar" referer, which proceedIntent recognises to mark the first
 * payment screen as shown and log the open. Group tracking starts once a child on Android or iOS
 * appears.
 */
package org.nordatra.app.experiments.returnUsersOnFirstPaywall

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import org.nordatra.app.R
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.fcm.PushHandlerImpl
import androidx.core.graphics.drawable.toBitmap
import org.nordatra.base.utils.ext.addImmutabilityFlag
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.child.api.ChildProvider
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.experiment_utils.BaseExperiment
import org.nordatra.experiment_utils.BaseExperimentDependency
import org.nordatra.experiment_utils.BaseExperimentGroup
import org.nordatra.experiment_utils.BaseGroupNoExperiment
import org.nordatra.experiment_utils.BaseTargetGroup
import ru.hnau.androidutils.utils.ContextConnector
import ru.hnau.androidutils.utils.generateId

class ReturnUsersOnFirstPaywallExperiment(
    private val dependency: BaseExperimentDependency,
    private val childProvider: ChildProvider,
    private val billingInteractor: BillingInteractor,
    private val appPreferencesProvider: AppPreferencesProvider
) : BaseExperiment(dependency.uid, dependency.sharedPreferences, dependency.analyticsTracker, dependency.preferences, "growth_gmd_30041_come_back_push_experiment_v2") {

    /**
     * Kept in memory only and toggled by blockingPush and unblockingPush, so it resets with the
     * process while the sent and watched flags persist.
     */
    private var isBlockingPush = false

    override fun isAllowed(): Boolean = false

    private val experimentVersion = "2.5.09"

    init {
        // Waits for the first child list that holds an Android or iOS child and tracks the group
        // once. The empty handler swallows errors, including completion without a match.
        childProvider.observeChanged()
            .filter { it.any { child -> child.isAndroid() || child.isIOS() } }
            .firstOrError()
            .subscribe({
                trackGroupExperiment()
            }, {})
    }

    companion object {
        private const val PAYWALL_WATCH_COMPLETE_KEY = "first_paywall_watch_completed"
        private const val PUSH_NOTIFICATION_SEND_KEY = "push_notification_return_sended"
        private const val notificationId = 110101
        const val REFERER_PUSH_RETURN = "push_notification_return"
    }

    override fun determineGroup(): BaseExperimentGroup = BaseGroupNoExperiment

    fun isSendPushNeeded(): Boolean {
        return isAllowed() && determineGroup() == BaseTargetGroup
    }

    fun proceedIntent(intent: Intent?) {
        // Matches only intents carrying this referer under "ar", as createPendingIntent builds
        // them. A null intent yields null and does nothing.
        if (REFERER_PUSH_RETURN == intent?.getStringExtra("ar")) {
            appPreferencesProvider.setFirstPaymentScreenWasShown()
            dependency.analyticsTracker.trackEmpty("come_back_push_open", true, true)
        }
    }

    fun planningPush(context: Context){
        if (isAllowed() && determineGroup() == BaseTargetGroup) {
            ReturnUserBroadcastReceiver.maybeSendPush(context)
        }
    }

    fun sendPush(context: Context) {
        val wasSended = dependency.sharedPreferences.getBoolean(PUSH_NOTIFICATION_SEND_KEY, false)
        val wasWatchPaywall = dependency.sharedPreferences.getBoolean(PAYWALL_WATCH_COMPLETE_KEY, false)
        // Posts only if no push was sent before and none is blocked now, the first paywall was
        // watched, the first tariff screen wasn't shown, and the experiment gate passes.
        if (!wasSended && !isBlockingPush && wasWatchPaywall &&
            !dependency.preferences.isFirstTariffScreenWasShown() &&
            isSendPushNeeded()
        ) {
            // The sent flag is saved before the notification is built, so a later call cannot post
            // again even if this call produces no notification.
            dependency.sharedPreferences.edit().putBoolean(PUSH_NOTIFICATION_SEND_KEY, true).apply()
            appPreferencesProvider.setFirstPaymentScreenWasShown()
            dependency.analyticsTracker.trackEmpty("come_back_push_sent", true, true)

            val notificationHeader = context.getString(R.string.notification_return_header)
            val notificationBody = context.getString(R.string.notification_return_body)

            val notification = PushHandlerImpl.createNotification(
                notificationHeader,
                notificationBody,
                "CHANNEL_PROMO",
                false
            )?.apply {
                val icon = AppCompatResources.getDrawable(context, R.drawable.ic_image_return_notification)?.toBitmap()
                setStyle(NotificationCompat.BigPictureStyle().bigPicture(icon))
                setContentIntent(createPendingIntent())
                setAutoCancel(true)
                setOngoing(false)
            }?.build()

            NotificationManagerCompat.from(context).notify(
                notificationId,
                notification ?: return
            )
        }
    }

    fun blockingPush() {
        isBlockingPush = true
    }

    fun unblockingPush() {
        isBlockingPush = false
    }

    fun setWasWatchFirstPaywall() {
        dependency.sharedPreferences.edit().putBoolean(PAYWALL_WATCH_COMPLETE_KEY, true).apply()
    }

    /**
     * True only for a new install judged by experimentVersion, with no email sign-in and no bought
     * app.
     */
    fun isNewUser(): Boolean =
        isNewInstall(experimentVersion) && !dependency.preferences.isAuthenticatedWithEmail() && !isLicencedBought()

    private fun isLicencedBought() = billingInteractor.get().isAppBought()

    /**
     * Uses ContextConnector's context rather than the caller's, a request code from generateId,
     * and FLAG_UPDATE_CURRENT with the immutability flag. It opens LauncherActivity with clear-top
     * and the notification id, screen and referer extras.
     */
    private fun createPendingIntent(): PendingIntent = PendingIntent.getActivity(
        ContextConnector.context,
        generateId(),
        Intent(ContextConnector.context, LauncherActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("EXTRA_NOTIFICATION_ID", notificationId)
            .putExtra("EXTRA_SCREEN", "SCREEN_FIRST_DAY_YEAR")
            .putExtra("ar", REFERER_PUSH_RETURN),
        PendingIntent.FLAG_UPDATE_CURRENT.addImmutabilityFlag()
    )

}
