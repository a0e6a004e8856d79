package unnamed

class OfferExperimentGate constructor(private val offersProvider: OffersProvider, private val checker: ChildSettingsGate) : MinutesUnlimitedExperiment {

    private val tracker = ExperimentTracker()

    /**
     * True only when the checker agrees and the variant is exactly "new".
     */
    override val isEligible: Boolean
        get() = checker.isEnabled() && tracker.isNewVariant()

    override val isActive: Boolean
        get() = checker.isActive() && tracker.isNewVariant()

    init {
        // Runs after tracker is initialized, because Kotlin runs initializers top to bottom;
        // moving tracker below this block breaks it.
        // refresh for maybeTrackExperiment is a guess.
        checker.forEachMatching({ it.isEnabled() }, tracker::refresh)
    }

    inner class  ExperimentTracker : OfferCheckerBase(offersProvider) {

        override val protectionType: ExperimentGroup = ExperimentGroup.MINUTES_UNLIMITED_GLOBAL_V2_1

        fun isNewVariant() = this.getVariant() == "new"
    }
}
