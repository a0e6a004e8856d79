/*
 * Decides, each time the parent screen's user or child changes, which one-time popups, web pages,
 * paywalls and landing screens to open, and reports through a callback whether any of them was
 * shown. onParentChanged runs the group of experiment, achievement and paywall checks only when
 * the family-code flags allow it, then always runs the promo-page scan, the migration offer and
 * the landing check, in that order. Each popup stores its own "shown" marker in preferences,
 * KeyValue or a user setting, so a later call skips it. Dependencies are injected lazily through
 * Koin.
 */
package org.nordatra.app.activityes.parent

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import java.util.regex.Pattern
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import org.nordatra.app.activityes.web.WebPopUpActivity
import org.nordatra.app.api.user.SetSetting
import org.nordatra.app.classes.UserSettings
import org.nordatra.support.operators.mts.presentation.MtsActivity
import unnamed.EntryPoint
import unnamed.LaunchTarget
import org.nordatra.app.newarch.screen.kids360.Kids360Fragment
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.utils.Counter
import org.nordatra.app.utils.experiments.Kids360Experiment
import org.nordatra.app.utils.experiments.MegafonExperiment
import org.nordatra.auth.ParentUser
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.db.KeyValue
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.WatchWithLicenseChecker
import org.nordatra.migrate_to_ru_gmd.MigrateToRuGmd
import org.nordatra.paywalls.PaywallStarter
import org.nordatra.paywalls.experiments.MtsLandingOnEnterExperiment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

object ParentActivityPopUpHandler : KoinComponent {

    private const val PROMO_PAGE_KEY = "promo_page"
    private const val PROMO_SOURCE_KEY = "promo_source"
    private const val PROMO_URL_KEY = "promo_url"
    private const val REFERRER = "parent_activity"

    private val analytics by inject<AnalyticsTracker>()
    private val preferences by inject<Preferences>()
    private val MEGAFON_EXPERIMENT: MegafonExperiment by inject()
    private val KIDS_EXPERIMENT: Kids360Experiment by inject()
    private val userManager by inject<UserManager>()
    private val paywallStarter: PaywallStarter by inject()
    private val familyConnectPrefs by inject<FamilyConnectPrefs>()
    private val migrateToRuGmd by inject<MigrateToRuGmd>()
    private val watchWithLicenseChecker by inject<WatchWithLicenseChecker>()
    private val billingInteractor by inject<BillingInteractor>()
    private val mtsLandingOnEnterExperiment by inject<MtsLandingOnEnterExperiment>()

    /**
     * Matches whole setting keys such as "pp_12" and captures the digits, so "pp_12" leads to the
     * opened-marker key "pp_o_12".
     */
    private val PROMO_PAGE_PATTERN = Pattern.compile("^pp_([0-9]+)$")
    private const val PROMO_PAGE_OPENED_PREFIX = "pp_o_"
    private const val EVENT_PAGE_SHOW = "web_popup_show"

    /**
     * All four checks run on every call, so several screens can be launched at once. The callback
     * gets true if any check reports that it showed something.
     */
    fun onParentChanged(
        activity: MasterActivity,
        user: ParentUser,
        childId: String,
        onFinishAction: ((wasPopUpShowed: Boolean) -> Unit)
    ) {
        // The group checks run when the family code is confirmed, activated and the go-to-map
        // button was clicked, or when the code is not confirmed at all. If the code is confirmed
        // but the button was not clicked, or the code is not activated, the result is false and
        // nothing in the group is shown.
        val wasFamilyPopUpShowed = if (familyConnectPrefs.isFamilyCodeConfirm && familyConnectPrefs.isFamilyCodeActivated) {
            if (familyConnectPrefs.isBtnGoToMapClicked) {
                showPopupIfNeed(activity, childId, user)
            } else {
                false
            }
        } else if (!familyConnectPrefs.isFamilyCodeConfirm) {
            showPopupIfNeed(activity, childId, user)
        } else {
            false
        }

        val wasPromoPopUpShowed = showPromoPopupIfNeed(activity, user)

        val wasNeedInstallRuGmdPopupShowed = migrateToRuGmd.showPopupOfferToInstallRuGmdIfNeeded()

        val wasMtsLandingShowed = showMtsLanding(activity)

        onFinishAction.invoke(wasFamilyPopUpShowed || wasPromoPopUpShowed || wasNeedInstallRuGmdPopupShowed || wasMtsLandingShowed)
    }

    /**
     * The shown flag is set before the fragment opens, so this popup appears at most once for as
     * long as the preference is kept.
     */
    private fun showKids360PopupIfNeed(activity: MasterActivity): Boolean {
        if (KIDS_EXPERIMENT.isPopupEnabled() && !preferences.isKids360PopupShown) {
            preferences.setKids360PopupShown()
            analytics.track(AnalyticsEvent.Empty("parent_activity_show_kids_360_popup", true))
            Kids360Fragment.show(activity as FragmentActivity, REFERRER)
            return true
        }
        return false
    }

    /**
     * Opens the experiment's URL only on its second day. The shown flag is written after the web
     * popup is launched.
     */
    private fun showMegafonPopupIfNeed(activity: MasterActivity): Boolean {
        if (MEGAFON_EXPERIMENT.isOnSecondDay() && !preferences.isMegafonPopupShown()) {
            analytics.track(AnalyticsEvent.Empty("parent_activity_show_megafon_popup", true))
            val url = MEGAFON_EXPERIMENT.getPopupUrl()
            WebPopUpActivity.show(activity, url, REFERRER)
            preferences.setMegafonPopupShown()
            return true
        }
        return false
    }

    /**
     * Needs a non-empty URL from the user's settings and an unset flag. The flag is set before the
     * web page opens.
     */
    private fun showChildAchievementPopupIfNeed(activity: MasterActivity, user: ParentUser): Boolean {
        val url = UserSettings.getChildAchievementPopupUrl(user)
        if (!TextUtils.isEmpty(url) && !preferences.isChildAchievementPopupShown()) {
            preferences.setChildAchievementPopupShown()
            analytics.track(
                AnalyticsEvent.Empty("parent_activity_show_child_achievement_popup", true)
            )
            WebPopUpActivity.show(activity, url, REFERRER)
            return true
        }
        return false
    }

    /**
     * Opens only the first unopened promo page found, in the iteration order of the settings map's
     * keys, and returns right after it. The page is marked opened both in local KeyValue storage
     * and as a user setting sent through SetSetting, and either store suppresses it next time. The
     * return value is true only when the billing state is not monthly, so a page can be shown
     * while false is returned.
     */
    fun showPromoPopupIfNeed(
        activity: MasterActivity,
        user: ParentUser
    ): Boolean {
        val settings = user.immutableSetting
        for (key in settings.keys) {
            val matcher = PROMO_PAGE_PATTERN.matcher(key)
            if (matcher.matches()) {
                val openKey = PROMO_PAGE_OPENED_PREFIX + matcher.group(1)
                if (!isPopupShown(user, openKey)) {
                    val url = settings[key]
                    WebPopUpActivity.show(activity, url, REFERRER)
                    KeyValue.instance().put(openKey, 1)
                    SetSetting(user, openKey, "1").executeOnExecutor()
                    trackPageShown(key, url)
                    return !billingInteractor.get().isMonth
                }
            }
        }
        return false
    }

    private fun isPopupShown(
        user: User,
        openKey: String
    ): Boolean {
        // Either store is enough to count as shown: the string "1" in the user's settings, or the
        // int 1 in KeyValue, which defaults to 0 when absent.
        return ("1" == user.getSetting(openKey)) || (1 == KeyValue.instance().getInt(openKey, 0))
    }

    /**
     * A null key or URL is left out of the event parameters; the source entry is always present.
     */
    private fun trackPageShown(key: String?, url: String?) {
        val params: HashMap<String, String> = hashMapOf(PROMO_SOURCE_KEY to REFERRER)
        url?.let { params[PROMO_URL_KEY] = it }
        key?.let { params[PROMO_PAGE_KEY] = it }
        analytics.track(AnalyticsEvent.Map(EVENT_PAGE_SHOW, params, true))
    }

    /**
     * Returns false without showing anything when the current user is not a ParentUser or no child
     * matches childId. Otherwise all three popup checks run before the license check.
     */
    private fun showPopupIfNeed(activity: MasterActivity, childId: String, user: User): Boolean {
        val mainActivity = userManager.user as? ParentUser ?: return false
        val child = KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).getChildById(childId) ?: return false
        val counter = Counter.get("COUNTER_PARENT_ACTIVITY")
        // every popup check runs, even when an earlier one was already shown
        val wasMegafonPopupShowed = showMegafonPopupIfNeed(activity)
        val wasChildAchievementPopupShowed = showChildAchievementPopupIfNeed(activity, mainActivity)
        val wasKids360PopupShowed = showKids360PopupIfNeed(activity)
        var result = wasMegafonPopupShowed
                || wasChildAchievementPopupShowed
                || wasKids360PopupShowed
        val params = hashMapOf(
            "session" to counter.toString(),
            "selected_child_device" to child.deviceType
        )
        // The selected child's device type is saved whatever the outcome of the license check
        // below.
        preferences.setChildDevice(child.deviceType)
        // When the license check passes, only an analytics event with the session counter and
        // device type is sent. Otherwise the paywall after full registration may open, and its
        // result is or-ed into the return value.
        if (watchWithLicenseChecker.check(child)) {
            analytics.track(
                AnalyticsEvent.Map(
                    "parent_activity_watch_license",
                    params,
                    true
                )
            )
        } else {
            result = result or paywallStarter.showPaywallAfterFullReg(activity, REFERRER, childId)
        }
        return result
    }

    private fun showMtsLanding(activity: MasterActivity): Boolean {
        // The experiment is marked as shown before the activity is started, so the landing opens
        // once per shouldShowLanding approval.
        return if (mtsLandingOnEnterExperiment.shouldShowLanding()) {
            mtsLandingOnEnterExperiment.setLandingShown()
            // The MTS Junior screens are the operators' MtsActivity: its landing page, from the map.
            activity.startActivity(
                MtsActivity.newIntent(
                    activity,
                    LaunchTarget.MAIN_PAGE,
                    EntryPoint.MAP,
                    null
                )
            )
            true
        } else {
            false
        }
    }
}
