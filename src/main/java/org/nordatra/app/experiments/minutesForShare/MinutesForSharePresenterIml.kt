/*
 * Backs the minutes-gift sharing popup. It logs analytics and gives the view the share apps that
 * are installed. It then opens the share intent from MinutesGiftActivity in one of two ways: sent
 * straight to a chosen package, or through a system chooser. Every event goes to both systems
 * listed in SYSTEMS.
 */
package org.nordatra.app.experiments.minutesForShare

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.app.App
import org.nordatra.app.activityes.MinutesGiftActivity
import org.nordatra.app.utils.SharingBroadcastReceiver
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.CrashUtils
import timber.log.Timber

class MinutesForSharePresenterIml(
    private val dependency: BasePresenterDependency
) : BasePresenter<MinutesForShareContract.View>(dependency), MinutesForShareContract.Presenter {


    override fun attach(view: MinutesForShareContract.View) {
        super.attach(view)
        // Logged before the app list is built, so the view event is sent even if that lookup is
        // slow.
        dependency.analytics.track(AnalyticsEvent.Empty(ACTION_VIEW), SYSTEMS)
        view.setApps(getThreeInstalledShareApps())
    }

    override fun onClosePopup() {

    }

    override fun onAppShareClicked(packageId: String, context: Context) {
        try {
            val baseShareIntent = MinutesGiftActivity.getBaseShareIntent(context)
            // Restricting the intent to one package skips the chooser and opens that app directly.
            baseShareIntent.setPackage(packageId)
            context.startActivity(baseShareIntent)
            // Tracked only after startActivity returns, so a failed launch records no share.
            dependency.analytics.track(AnalyticsEvent.String(ACTION_SHARED_APP, packageId), SYSTEMS)
        } catch (e: Exception) {
            // A launch failure is only logged as a warning; the popup stays open.
            Timber.w(e)
        }
    }

    override fun onButtonShareClicked(context: Context) {
        try {
            val baseShareIntent = MinutesGiftActivity.getBaseShareIntent(context)
            // The pending intent is built with ACTION_SUCCESS_SHARED; its sender is passed to the
            // chooser.
            val intent =
                SharingBroadcastReceiver.createPendingIntent(ACTION_SUCCESS_SHARED, context).intentSender
            // The three-argument createChooser exists from API 22, which reports the picked target
            // through the IntentSender; older devices get a chooser without that callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                context.startActivity(Intent.createChooser(baseShareIntent,
                                                           "",
                                                           intent))
            } else {
                context.startActivity(Intent.createChooser(baseShareIntent, ""))
            }
            dependency.analytics.track(AnalyticsEvent.Empty(ACTION_SHARE), SYSTEMS)
        } catch (e: Exception) {
            // Unlike a direct share, chooser failures are also sent to crash reporting.
            Timber.e(e)
            CrashUtils.logException(e)
        }
    }

    /**
     * Keys are 0, 1, 2… in SHARE_ORDER_RU order, because each found package is stored under the
     * current map size. Example: if only WhatsApp and Viber are found, the result is {0: WhatsApp,
     * 1: Viber}. Every found app is kept, not just three.
     */
    private fun getThreeInstalledShareApps(): Map<Int, String> = mutableMapOf<Int, String>().also {
        for (packageName in SHARE_ORDER_RU) {
            try {
                // Serves only as a presence check; a package whose lookup throws
                // NameNotFoundException is skipped.
                App.PM.getPackageInfo(packageName, 0)
                it[it.size] = packageName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val ACTION_SUCCESS_SHARED = "minutes_gift_app_selected"
        private const val ACTION_SHARED_APP = "minutes_gift_direct_share"
        private const val ACTION_SHARE = "minutes_gift_share"
        private const val ACTION_VIEW = "minutes_gift"

        /** The events go to the app's analytics and to AppsFlyer. */
        private val SYSTEMS = listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.APPSFLYER)

        private val SHARE_ORDER_RU = listOf(
            "org.telegram.messenger",
            "com.whatsapp",
            "com.viber.voip",
            "com.vkontakte.android",
            "ru.ok.android",
            "com.snapchat.android"
        )

        private val SHARE_ORDER_GLOBAL = listOf(
            "org.telegram.messenger",
            "com.whatsapp",
            "com.viber.voip",
            "com.vkontakte.android",
            "ru.ok.android",
            "com.snapchat.android",
            "com.instagram.android",
            "com.facebook.katana",
            "com.facebook.orca"
        )
    }


}
