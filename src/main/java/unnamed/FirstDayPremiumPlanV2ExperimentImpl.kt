package unnamed

/**
 * The first day's premium plan experiment, version 2 (global and RU): on for a user in the table or
 * the cards variant of either; "old" and any other variant leave it off.
 */
class FirstDayPremiumPlanV2ExperimentImpl(private val offersProvider: OffersProvider) : FirstDayPremiumPlanV2Experiment {
    private val globalChecker = GlobalChecker()
    private val ruChecker = RuChecker()

    override fun isEnabled(): Boolean = globalChecker.isNewVariant() || ruChecker.isNewVariant()

    private inner class GlobalChecker : OfferCheckerBase(offersProvider) {
        override val protectionType = ExperimentGroup.FIRST_DAY_PREMIUM_V2_EXPERIMENT_GLOBAL

        fun isNewVariant(): Boolean = variant == "new_table" || variant == "new_cards"
    }

    private inner class RuChecker : OfferCheckerBase(offersProvider) {
        override val protectionType = ExperimentGroup.FIRST_DAY_PREMIUM_V2_EXPERIMENT_RU

        fun isNewVariant(): Boolean = variant == "new_table" || variant == "new_cards"
    }
}
