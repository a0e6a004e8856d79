package unnamed

class ShortContentCardGate(
    newUiFeature: FeatureToggle,
    private val experimentChecker: ExperimentChecker,
    experimentOffersProvider: OffersProvider,
    experimentSessionCheckerDelegate: SessionDelegate
) {
    private val uiFeature: FeatureToggle = newUiFeature
    /**
     * Matched against the exact language tag, so a tag like "en-AU" fails even though "en" is
     * listed.
     */
    private val allowedLanguages: Set<String> = CollectionsUtils.setOf(
        "ru", "es-419", "en", "en-US", "pt-BR", "fr", "pl", "it", "en-GB", "esp", "en-IN", "de", "et"
    )

    private val newUsersCard = NewUsersCard(experimentOffersProvider)
    private val oldUsersCard = OldUsersCard(
        experimentSessionCheckerDelegate, experimentOffersProvider
    )

    private fun isLanguageAllowed(): Boolean {
        return allowedLanguages.contains(LayoutDirectionUtils.getLanguageTag())
    }

    private fun isUiFeatureOn(): Boolean {
        return uiFeature.isEnabled()
    }

    /**
     * Keep these bounds in step with the predicate in scheduleShow.
     */
    private fun isExperimentEnabled(): Boolean {
        return experimentChecker.isAgeInRange(
            7,
            17
        )
    }

    /**
     * The new-users card refreshes unconditionally. The old-users card refreshes only after its
     * own session and availability checks.
     */
    private fun showContentCards() {
        newUsersCard.refresh()
        oldUsersCard.showIfEligible()
    }

    fun scheduleShow() {
        val eligibilityPredicate = { experimentValue: ExperimentValue ->
            experimentValue.isInAgeRange(
                7,
                17
            )
        }

        // The feature and language are checked when each matching value arrives, not when this is
        // scheduled.
        experimentChecker.forEachMatching(eligibilityPredicate) {
            if (isUiFeatureOn() && isLanguageAllowed()) {
                showContentCards()
            }
        }
    }


    fun canShowCards(): Boolean {
        // All three gates must pass before either card is consulted.
        if (!isUiFeatureOn() || !isLanguageAllowed() || !isExperimentEnabled()) {
            return false
        }
        return newUsersCard.isNewUser() || oldUsersCard.isNewUserEligible()
    }

    private inner class NewUsersCard(experimentOffersProvider: OffersProvider) :
        ExperimentFlag(experimentOffersProvider) {
        private val group: ExperimentFeature = ExperimentFeature.SHORT_CONTENT_CARD_NEW_USERS

        override val protectionType: ExperimentFeature
            get() = group

        fun isNewUser(): Boolean {
            return getVariant() == "new"
        }
    }

    private inner class OldUsersCard(
        private val sessionChecker: SessionDelegate,
        experimentOffersProvider: OffersProvider
    ) : ExperimentFlag(experimentOffersProvider) {
        private val group: ExperimentFeature = ExperimentFeature.SHORT_CONTENT_CARD_OLD_USERS

        override val protectionType: ExperimentFeature
            get() = group

        fun showIfEligible() {
            if (sessionChecker.checkSession() && isAvailable()) {
                refresh()
            }
        }

        fun isNewUserEligible(): Boolean {
            // The session check runs first, so availability and variant are read only for a valid
            // session.
            return sessionChecker.checkSession() && isAvailable() && getVariant() == "new"
        }
    }
}
