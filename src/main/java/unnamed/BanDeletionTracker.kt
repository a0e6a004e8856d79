/*
 * Sends analytics events about the ban-deletion feature through AnalyticsTracker2, with both
 * sendToAppMetrica and sendToOtherTrackers set to true. Each method builds its event name and
 * parameters from its arguments and from state read at call time. That state is the premium flag,
 * the experiment flag, the child's platform from ChildRepository2 and whether the anti-removal
 * control is ready. Nothing is stored between calls, so the methods can be called in any order.
 */
package unnamed

class BanDeletionTracker(private val tracker: AnalyticsTracker2, private val childrenUtils: ChildRepository2,
                         private val upgradeToPremiumInteractor: UpgradeToPremiumInteractor,
                         private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
                         private val antiRemovalInteractor: ChildFeatureControl) {
    /**
     * When the user is premium or the experiment is active, the event is
     * open_function_ban_deletion and also carries the child's platform. Otherwise it is
     * enable_ban_deletion_clicked with only from and premium_badge. A null isPremiumBadge leaves
     * premium_badge out.
     */
    fun trackBanDeletionClicked(from: String, isPremiumBadge: Boolean?) {
        tracker.track(if (upgradeToPremiumInteractor.isPremium || statisticsMonetizationExperiment.isActive) "open_function_ban_deletion"
        else "enable_ban_deletion_clicked", buildMap<String, Any> {
            if (upgradeToPremiumInteractor.isPremium || statisticsMonetizationExperiment.isActive) {
                // Any child not reported as Android is labelled ios.
                put("selected_child_device", if (childrenUtils.child.isAndroid) "android" else "ios")
                if (childrenUtils.child.isIOS && antiRemovalInteractor.isReady) {
                    // child_permissions is only ever sent as false, and only for an iOS child
                    // whose anti-removal control is ready.
                    put("child_permissions", false)
                }
            }
            put("from", from)
            isPremiumBadge?.let { put("premium_badge", it) }
        },
                sendToAppMetrica = true, sendToOtherTrackers = true)
    }

    fun trackBanDeletionClosed(from: String) {
        tracker.track("enable_ban_deletion_closed", mapOf("from" to from), true, true)
    }

    fun trackBanDeletionSeen(from: String) {
        tracker.track("enable_ban_deletion_seen", mapOf("from" to from), true, true)
    }

    fun trackBanDeletionInstructionsClosed(isNew: Boolean, referrer: String) {
        tracker.track("ban_deletion_instructions_closed", buildMap<String, Any> {
            put("ar", referrer)
            put("selected_child_device", if (childrenUtils.child.isAndroid) "android" else "ios")
            put("child_app_version", if (isNew) "new" else "old")
            // This put replaces the referrer under the same key: referrer "menu" for an iOS child
            // with the control ready is sent as ar = no_child_permissions.
            if (childrenUtils.child.isIOS && antiRemovalInteractor.isReady) {
                put("ar", "no_child_permissions")
            }
        }, true, true)
    }

    /**
     * Builds the same parameters as trackBanDeletionInstructionsClosed, under a different event
     * name.
     */
    fun trackBanDeletionInstructions(isNew: Boolean, referrer: String) {
        tracker.track("ban_deletion_instructions", buildMap<String, Any> {
            put("ar", referrer)
            put("selected_child_device", if (childrenUtils.child.isAndroid) "android" else "ios")
            put("child_app_version", if (isNew) "new" else "old")
            if (childrenUtils.child.isIOS && antiRemovalInteractor.isReady) {
                put("ar", "no_child_permissions")
            }
        }, true, true)
    }

    private companion object
}
