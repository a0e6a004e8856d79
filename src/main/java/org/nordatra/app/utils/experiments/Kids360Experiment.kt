/*
 * Reads a Kids360 offer from the parent user's settings. It tells whether the offer is on and
 * whether to show it as a popup or a banner, and gives its link and option number. It can also
 * open that link in another app and report an analytics event with the offer type, option and the
 * selected child's device type.
 */
package org.nordatra.app.utils.experiments

import android.content.Context
import android.content.Intent
import android.net.Uri

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.classes.UserSettings
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.family.parent.ChildrenUtils

import timber.log.Timber

class Kids360Experiment(
    private val analytics: AnalyticsTracker,
    private val childrenUtils: ChildrenUtils,
    userManager: UserManager,
) {
    /**
     * The cast runs once, at construction, and throws if the current user is not a ParentUser.
     */
    private val user: ParentUser = userManager.user as ParentUser

    fun isEnabled(): Boolean =
        UserSettings.isContainKids360Offer(user)

    fun isPopupEnabled(): Boolean =
        if (isEnabled()) {
            getType() == "popup"
        } else false

    fun isBannerEnabled(): Boolean =
        if (isEnabled()) {
            getType() == "banner"
        } else false

    fun getUrl(): String =
        UserSettings.getKids360Offer(user)?.link ?: ""

    /**
     * A missing offer counts as a popup, but isPopupEnabled and isBannerEnabled first require
     * isEnabled.
     */
    fun getType(): String =
        UserSettings.getKids360Offer(user)?.type ?: "popup"

    fun getExperimentOption(): Int =
        UserSettings.getKids360Offer(user)?.option ?: 0

    fun openLink(context: Context) {
        try {
            // NEW_TASK allows starting from a non-Activity context. Failures, such as no app being
            // able to handle the URL, are logged and not thrown.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(getUrl())).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        } catch (e: Exception) {
            Timber.e(e, "Failed to open url")
        }
    }

    fun track() {
        analytics.track(
            AnalyticsEvent.Map(
                "popup_kids_360_experiment_option",
                mapOf(
                    "type" to getType(),
                    "option" to getOption(),
                    "debug" to "false",
                    "selected_child_device" to childrenUtils.getSelectedChild().deviceType
                ),
                true
            )
        )
    }

    /**
     * Only 1 to 3 keep their number. Zero, a missing offer and any other value all report
     * option_0.
     */
    fun getOption(): String =
        when (getExperimentOption()) {
            1 -> "option_1"
            2 -> "option_2"
            3 -> "option_3"
            else -> "option_0"
        }

}
