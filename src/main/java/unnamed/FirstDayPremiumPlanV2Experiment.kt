package unnamed

/** The first day's premium plan offer (the table or the cards variant of its experiment). */
interface FirstDayPremiumPlanV2Experiment {
    fun isEnabled(): Boolean
}
