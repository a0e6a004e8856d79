/*
 * Builds the one banner shown for a child on the parent's main page. It can be a grace-period
 * offer, an app-update prompt, a subscription expiry warning, a special offer, a year-upgrade
 * offer, watch onboarding or a free-trial promotion. The companion's resolve checks these cases in
 * a fixed priority order and returns the first one that applies, or null. Each builder fills the
 * data class with text getters, colors and an onClick lambda that tracks an analytics action and
 * then opens a paywall, offer screen or activity. Dependencies are injected lazily through Koin
 * and shared by every call on the companion.
 */
package org.nordatra.app.activityes.parent.pages.main.top.subscription

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.RemoteConfigFireBaseImpl
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.controllers.FirstDaySubscriptionManager
import org.nordatra.app.controllers.PaywallHelper
import org.nordatra.app.experiments.upgradeToYearExperiment.UpgradeToYearActivity
import org.nordatra.app.experiments.upgradeToYearExperiment.UpgradeToYearExperiment
import org.nordatra.app.newarch.screen.watchpopuponboarding.WatchOnboardingFragment
import org.nordatra.app.newarch.screen.watchpopuponboarding.WatchOnboardingHelper
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.WatchOnboardingType
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.utils.timeutils.CompoundTimeData
import org.nordatra.app.newarch.utils.timeutils.TimeDataFormatter
import org.nordatra.app.utils.ColorManager
import org.nordatra.app.utils.Links
import org.nordatra.app.utils.logToFabric
import org.nordatra.app.utils.withoutFormatSigns
import org.nordatra.auth.ParentUser
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.config.ConfigProvider
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.WatchWithLicenseChecker
import org.nordatra.paywalls.PaywallStarter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.hnau.androidutils.context_getters.ColorGetter
import ru.hnau.androidutils.context_getters.DrawableGetter
import ru.hnau.androidutils.context_getters.StringGetter
import ru.hnau.androidutils.context_getters.toGetter
import ru.hnau.jutils.TimeValue

/**
 * Immutable banner description. Text, icon and colors are getters resolved later against a
 * Context, and onClick receives the Context at tap time instead of holding one. The defaults give
 * a yellow background and button with black text; among the builders here, only the first-open and
 * first-day banners set canBeHiddenForExperiment.
 */
data class SubscriptionInfo(
        val title: StringGetter,
        val onClick: (Context) -> Unit,
        val largeTitle: Boolean = false,
        val icon: DrawableGetter? = null,
        val iconUrl: StringGetter? = null,
        val subtitle: StringGetter? = null,
        val buttonText: StringGetter? = null,
        val onCloseClick: (() -> Unit)? = null,
        val buttonColor: ColorGetter = ColorManager.YELLOW,
        val buttonTextColor: ColorGetter = ColorManager.APP_BLACK,
        val backgroundColor: ColorGetter = ColorManager.YELLOW,
        val textColor: ColorGetter = ColorManager.APP_BLACK,
        val canBeHiddenForExperiment: Boolean = false
) {
    /**
     * Each `by inject()` delegate resolves its dependency from Koin on first access, so Koin must
     * be started before resolve or track runs.
     */
    companion object : KoinComponent {
        private val analytics: AnalyticsTracker by inject()
        private val preferences: Preferences by inject()
        private val billingInteractor: BillingInteractor by inject()
        private val upgradeToYear: UpgradeToYearExperiment by inject()
        private val userManager: UserManager by inject()

        internal val paywallStarter: PaywallStarter by inject()
        private val configProvider: ConfigProvider by inject()
        private val watchWithLicenseChecker: WatchWithLicenseChecker by inject()

        /**
         * Priority order matters, because each earlier match returns before later checks are
         * reached. A grace offer beats everything; held or paused billing yields only the update
         * banner, which may be null. Outside the first day, the year upgrade comes next, then
         * bought-app expiry, licensed watch, special offer, watch onboarding and finally the trial
         * banners. Returns null when the current user is not a ParentUser.
         */
        fun resolve(context: Context, child: Child): SubscriptionInfo? {
            val user = userManager.user as? ParentUser ?: return null
            val mainBillingInfo = billingInteractor.get()
            val mainMinutesBillingInfo = billingInteractor.getMinutes()

            val gracePeriodOfferInfo = resolveGracePeriodOffer(user, mainBillingInfo, mainMinutesBillingInfo)
            if (gracePeriodOfferInfo != null) return gracePeriodOfferInfo

            // Computed up front because the hold/paused, bought-app and licensed-watch branches
            // all fall back to it.
            val updateAppVersionInfo = resolveUpdateAppVersionInfo()
            if (mainBillingInfo.isHold() || mainBillingInfo.isPaused()) {
                return updateAppVersionInfo
            }

            if (!FirstDaySubscriptionManager.isActiveFirstDay() && upgradeToYear.isImprovementPossible) {
                return resolveSubscriptionOfferYearInsteadMonth()
            }

            // A bought app shows the expiry warning only in its final non-renewing day; otherwise
            // the update banner, or null.
            if (mainBillingInfo.isAppBought()) return resolveSubscriptionExpiresInfo(mainBillingInfo, child) ?: updateAppVersionInfo

            if (watchWithLicenseChecker.check(child)) return updateAppVersionInfo

            val specialOfferInfo = resolveSpecialOffer(user)
            if (specialOfferInfo != null) return specialOfferInfo

            // Watch children reaching this point get the onboarding banner ahead of any trial
            // promotion.
            if (child.isWatch() && !watchWithLicenseChecker.check(child)) return resolveWatchOnboardingInfo()

            // && binds tighter than ||, so default billing alone is enough. For example, isDefault
            // true with isFreeTrialActivated false still takes the active-trial branch.
            if (mainBillingInfo.isFreeTrialActivated && mainBillingInfo.isAppActive() && !mainBillingInfo.isAppBought()
                    || mainBillingInfo.isDefault()) {
                return resolveActiveFreeTrial(context, child)
            }

            return resolveInactiveFreeTrial(child)
        }

        /**
         * When both grace offers could apply, the minutes offer wins over the main one. An offer
         * is only used if its billing info is in grace period and the user settings hold a
         * matching offer.
         */
        private fun resolveGracePeriodOffer(user: User, billingInfo: BillingInformation, minutesBillingInfo: BillingInformation): SubscriptionInfo? {
            val gracePeriodOffer = UserSettings.getGracePeriodOffer(user)
            val minutesGracePeriodOffer = UserSettings.getMinutesGracePeriodOffer(user)
            val offer = if (minutesBillingInfo.isGracePeriod() && minutesGracePeriodOffer != null) {
                minutesGracePeriodOffer
            } else if (billingInfo.isGracePeriod() && gracePeriodOffer != null) {
                gracePeriodOffer
            } else {
                null
            }

            // The popup URL gets close_on_back=true appended, and the source string passed along
            // is map_page_banner.
            return offer?.let {
                SubscriptionInfo(
                        title = StringGetter(offer.title),
                        subtitle = StringGetter(offer.subtitle),
                        buttonText = StringGetter(offer.buttonText),
                        onClick = { context ->
                            PaywallHelper.showPopupScreen(context, Links.addUrlParameter(offer.url, "close_on_back=true"), "map_page_banner")
                        }
                )
            }
        }

        /**
         * Returns null when the user has no offer or the offer's type is "native". Otherwise the
         * banner takes its icon URL, texts and all four colors from the offer.
         */
        private fun resolveSpecialOffer(user: User): SubscriptionInfo? {
            if (!UserSettings.isContainOffer(user)) return null

            val offer = UserSettings.getOffer(user) ?: return null

            if (offer.type == "native") return null

            return SubscriptionInfo(
                    title = StringGetter(offer.title),
                    iconUrl = StringGetter(offer.icon),
                    subtitle = StringGetter(offer.text),
                    buttonText = StringGetter(offer.button),
                    buttonColor = ColorGetter.byColor(offer.buttonColor),
                    buttonTextColor = ColorGetter.byColor(offer.buttonTextColor),
                    backgroundColor = ColorGetter.byColor(offer.color),
                    textColor = ColorGetter.byColor(offer.textColor),
                    onClick = { context ->
                        track("map_page_banner_special_offer")
                        PaywallHelper.showOfferScreen(context, offer, "map_page_banner_special_offer")
                    }
            )
        }

        /**
         * Shown only when the remote config's actual app version is above a fixed version code. A
         * missing config counts as 0, so no update banner is produced.
         */
        private fun resolveUpdateAppVersionInfo(): SubscriptionInfo? {
            return if ((configProvider.config?.androidActualAppVersion ?: 0) > 2005917) {
                SubscriptionInfo(
                        title = StringGetter(R.string.alert_05),
                        buttonText = StringGetter(R.string.events_list_update),
                        onClick = { context ->
                            track("map_page_banner_update_app")
                            try {
                                // Opens the Play Store page with ACTION_VIEW. Any throwable, such
                                // as ActivityNotFoundException when nothing can handle the URL, is
                                // logged instead of crashing the tap.
                                context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                                    data = Uri.parse(Links.getGooglePlayAppPageUrl())
                                })
                            } catch (t: Throwable) {
                                logToFabric(t)
                            }
                        }
                )
            } else {
                null
            }
        }

        /**
         * The first-open check comes before the first-day check; any other active trial gets the
         * generic large-title banner.
         */
        private fun resolveActiveFreeTrial(context: Context, child: Child): SubscriptionInfo {
            return if (FirstDaySubscriptionManager.isFirstOpen()) {
                resolveFirstOpenInfo(context, child.childId)
            } else if (FirstDaySubscriptionManager.isActiveFirstDay()) {
                resolveFirstDayInfo(context, child.childId)
            } else {
                resolveSubscriptionActivityInfo(child)
            }
        }

        /**
         * The paywall call matches the one in resolveSubscriptionActivityInfo except for the final
         * argument, which is true here.
         */
        private fun resolveInactiveFreeTrial(child: Child): SubscriptionInfo {
            return SubscriptionInfo(
                    title = StringGetter(R.string.alert_00_subscribe),
                    onClick = { context ->
                        track("map_page_banner")
                        paywallStarter.showSubscriptionPaywall(context, "map_page_banner", null, child.getDeviceTypeForSubscription(), null, null, null, false, null, true)
                    }
            )
        }

        /**
         * The outer context is used only to format the title. The onClick's own context parameter
         * shadows it, so the offer screen opens with the tap-time context.
         */
        private fun resolveFirstOpenInfo(context: Context, childId: String?): SubscriptionInfo {
            val title = getFirstDaySubscriptionTitle(context)
            return SubscriptionInfo(
                    title = title.first.toGetter(),
                    subtitle = title.second.toGetter(),
                    buttonText = StringGetter(R.string.promo_07),
                    icon = DrawableGetter(R.drawable.ic_present),
                    canBeHiddenForExperiment = true,
                    onClick = { context ->
                        track("map_page_banner")
                        FirstDaySubscriptionManager.showOfferScreen(context, "map_page_banner", childId)
                    }
            )
        }

        /**
         * Builds the same fields as resolveFirstOpenInfo. The title's time left is read once, when
         * the banner is built.
         */
        private fun resolveFirstDayInfo(context: Context, childId: String?): SubscriptionInfo {
            val title = getFirstDaySubscriptionTitle(context)
            return SubscriptionInfo(
                    title = title.first.toGetter(),
                    subtitle = title.second.toGetter(),
                    buttonText = StringGetter(R.string.promo_07),
                    icon = DrawableGetter(R.drawable.ic_present),
                    canBeHiddenForExperiment = true,
                    onClick = { context ->
                        track("map_page_banner")
                        FirstDaySubscriptionManager.showOfferScreen(context, "map_page_banner", childId)
                    }
            )
        }

        /**
         * Large-title banner for an active trial outside the first open and the first day; it
         * opens the paywall with the child's device type.
         */
        private fun resolveSubscriptionActivityInfo(child: Child): SubscriptionInfo {
            return SubscriptionInfo(
                    largeTitle = true,
                    title = StringGetter(R.string.alert_subscribe_title_default),
                    onClick = { context ->
                        track("map_page_banner")
                        paywallStarter.showSubscriptionPaywall(context, "map_page_banner", null, child.getDeviceTypeForSubscription(), null, null, null, false, null, false)
                    }
            )
        }

        /**
         * Opens the year-upgrade activity on tap.
         */
        private fun resolveSubscriptionOfferYearInsteadMonth(): SubscriptionInfo {
            return SubscriptionInfo(
                    largeTitle = true,
                    title = StringGetter(R.string.title_offer_year_instead_month_banner_map_page),
                    buttonText = StringGetter(R.string.btn_offer_get),
                    onClick = { context ->
                        track("map_page_banner")
                        context.startActivity(Intent(context, UpgradeToYearActivity::class.java).apply {
                            putExtra("ar", "map_page_banner")
                        })
                    }
            ).also {
                // The preference flag is set whenever this banner is built, not when it is
                // clicked.
                preferences.setFlagForSubscriptionBanner(true)
            }
        }

        /**
         * Once the test day has expired, the title is a fixed string. Before that, it is a getter
         * that recomputes the countdown each time it is resolved, so the text is current at render
         * time.
         */
        private fun resolveWatchOnboardingInfo(): SubscriptionInfo {
            return SubscriptionInfo(
                    largeTitle = true,
                    title = if (WatchOnboardingHelper.isTestDayExpired()) {
                        StringGetter(R.string.banner_watch_connect_to_default_app)
                    } else {
                        StringGetter { context ->
                            // one day in seconds minus the seconds left before the test day expires
                            val secondsLeft = 86400L - WatchOnboardingHelper.getSecondsBeforeExpired()
                            // Converts the seconds into a time-left string using the TIME_LEFT
                            // formatter, then inserts it into the reconnecting template.
                            val timeLeft = CompoundTimeData.create(secondsLeft).formatBy(TimeDataFormatter.TIME_LEFT).get(context)
                            context.getString(R.string.popup_watch_reconnecting_time_left).format(timeLeft)
                        }
                    },
                    onClick = { context ->
                        track("map_page_banner_watch_onboarding")
                        WatchOnboardingFragment.show(context as FragmentActivity, WatchOnboardingType.BANNER)
                    }
            )
        }

        /**
         * Warns only about a subscription that will not auto-renew, has not yet expired and ends
         * in under a day. For example, 45 minutes left gives minutes 45 and takes the alert_45
         * branch with 45.
         */
        private fun resolveSubscriptionExpiresInfo(bi: BillingInformation, child: Child): SubscriptionInfo? {
            if (bi.autoRenewing)
                return null

            // A negative difference means paidTill has passed, so no warning is shown; a
            // difference of exactly zero still continues.
            val dif = bi.paidTill - System.currentTimeMillis()
            if (dif < 0)
                return null

            val days = TimeValue(dif).daysDigits
            if (days >= 1)
                return null

            val hours = TimeValue(dif).hours
            val minutes = TimeValue(dif).minutes

            // The first matching branch picks the unit template and its number. Under 60 minutes
            // uses alert_45 with the minutes; otherwise, under 20 hours uses alert_44 with the
            // hours; otherwise alert_02 is used with a fixed 1.
            val (timeTplRes, timeTplArg) = when {
                minutes < 60 -> Pair(R.string.alert_45, minutes)
                hours < 20 -> Pair(R.string.alert_44, hours)
                else -> Pair(R.string.alert_02, 1L)
            }

            // The title puts "<number> <unit>" into alert_01_subscribe as its format argument.
            // This paywall call passes the child id rather than a device type.
            return SubscriptionInfo(
                    title = StringGetter { buildString { append(it.getString(R.string.alert_01_subscribe, "$timeTplArg ${it.getString(timeTplRes)}")) } },
                    onClick = { context ->
                        track("map_page_banner_expire")
                        paywallStarter.showSubscriptionPaywall(context, "map_page_banner_expire", null, null, null, null, child.childId, false, null, false)
                    }
            )
        }

        /**
         * The second element is always empty, so first-day banners get an empty subtitle getter.
         * withoutFormatSigns is applied to the already formatted string.
         */
        private fun getFirstDaySubscriptionTitle(context: Context): Pair<String, String> {
            return context.getString(R.string.subscription_first_day_banner, FirstDaySubscriptionManager.getOfferTimeLeft()).withoutFormatSigns() to ""
        }

        /**
         * With a configured limit of 24 and hours 3, this shows "21 " plus the hour unit. With
         * hours 0 and minutes 10, 10 − 0 < 59, so it shows "50 " plus the minute unit. When
         * neither condition holds, it shows the less-than-a-minute string.
         */
        fun getDiscountHourLeft(hours: Long, minutes: Long): StringGetter {
            val discountHourLeft = RemoteConfigFireBaseImpl.instance().getFirstDayDiscountHoursLeft()
            return if (hours in 1L..discountHourLeft) {
                "${discountHourLeft - hours} ".toGetter() + StringGetter(R.string.app_stat_time_unit_hour)
            } else if (minutes - (hours * 60) < 59) {
                "${60 - minutes} ".toGetter() + StringGetter(R.string.app_stat_time_unit_min)
            } else StringGetter(R.string.time_left_less_than_minute)
        }

        /**
         * Every banner tap goes through here, sending an AnalyticsEvent.Empty with the action name
         * and a true flag.
         */
        internal fun track(action: String) = analytics.track(AnalyticsEvent.Empty(action, true))
    }
}
