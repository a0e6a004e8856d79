/*
 * Decides whether the new notification settings are enabled, combining a gate with two offer
 * experiments. The result requires experimentChecker to be enabled. After that, either the old
 * experiment must allow it, which needs the session check with 120 to pass, the experiment to be
 * active and the "new" variant, or the new experiment must select "new". Construction registers a
 * refresh of the new checker through forEachMatching, filtered by isSupported. The old checker
 * refreshes only through init or refreshOldSettings.
 */
package unnamed

class NotificationSettingsGate(
    private val offersProvider: OffersProvider,
    private val experimentChecker: ChildSettingsGate,
    private val sessionCheckerDelegate: ExperimentSessionChecker,
) {

    private val newChecker = NewSettingsChecker()
    private val oldChecker = OldSettingsChecker()

    init {
        experimentChecker.forEachMatching(filter = IsEnabledPredicate) {
            newChecker.refresh()
        }
    }

    fun isNotificationsEnabled(): Boolean {
        // The && short-circuits, so neither experiment is read when the gate is disabled.
        return experimentChecker.isEnabled() && (isOldSettingsAllowed() || newChecker.isNewSettingSelected())
    }

    private fun isOldSettingsAllowed(): Boolean {
        return sessionCheckerDelegate.isSessionAllowed(120) &&
                oldChecker.isActive() &&
                oldChecker.isNewSettingSelected()
    }

    /** The launcher calls this once the splash's offers loaded. */
    fun init() = refreshOldSettings()

    fun refreshOldSettings() {
        // This uses the same session check as isOldSettingsAllowed, so no refresh runs in a
        // session where the old path could not count.
        if (!sessionCheckerDelegate.isSessionAllowed(120)) return

        if (oldChecker.isActive()) {
            oldChecker.refresh()
        }
    }

    private inner class OldSettingsChecker : OfferCheckerBase(offersProvider) {
        override val protectionType: ExperimentGroup
            get() = ExperimentGroup.NOTIFICATION_SETTINGS_OLD

        fun isNewSettingSelected(): Boolean {
            // Only the exact variant "new" counts. Any other value reads as false.
            return variant == "new"
        }

        fun isActive(): Boolean {
            return isExperimentActive()
        }
    }

    private inner class NewSettingsChecker : OfferCheckerBase(offersProvider) {
        override val protectionType: ExperimentGroup
            get() = ExperimentGroup.NOTIFICATION_SETTINGS_NEW

        fun isNewSettingSelected(): Boolean {
            return variant == "new"
        }
    }

    private object IsEnabledPredicate : (AgeRangeChecker) -> Boolean {
        override fun invoke(it: AgeRangeChecker): Boolean = it.isSupported()
    }
}
