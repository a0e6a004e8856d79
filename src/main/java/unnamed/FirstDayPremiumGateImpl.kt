/*
 * Decides whether a first-day premium feature is on by combining experimentChecker.isEnabled()
 * with two experiment variants, one regional and one global. At construction it passes
 * ExperimentEnabledFilter to forEachMatching with a block that refreshes both experiments. Every
 * public check needs the gate enabled, then accepts a match from either experiment.
 */
package unnamed

class FirstDayPremiumGateImpl(
    private val offersProvider: OffersProvider,
    private val experimentChecker: ChildSettingsGate
) : FirstDayPremiumGate {

    /**
     * Declared above init because initializers and init run in textual order; if the block ran
     * during forEachMatching, later fields would still be null.
     */
    private val ruExperiment = RuPremiumExperiment()

    private val globalExperiment = GlobalPremiumExperiment()

    init {
        experimentChecker.forEachMatching(filter = ExperimentEnabledFilter) {
            globalExperiment.refresh()
            ruExperiment.refresh()
        }
    }

    /**
     * True only when the gate is enabled and either experiment's variant is "new_closable_open".
     */
    override fun hasOpenClosable(): Boolean {
        return experimentChecker.isEnabled() &&
                (globalExperiment.hasClosableOpen() || ruExperiment.hasClosableOpen())
    }

    override fun hasClosableAll(): Boolean {
        return experimentChecker.isEnabled() &&
                (globalExperiment.hasClosableAll() || ruExperiment.hasClosableAll())
    }

    /**
     * True when any closable variant is set in either experiment.
     */
    override fun isActive(): Boolean {
        return experimentChecker.isEnabled() && (hasClosableAll() || hasOpenClosable())
    }

    /**
     * An inner class, so it can pass the outer offersProvider to OfferCheckerBase. Its variant
     * comes from that base class and is compared to fixed strings.
     */
    private inner class RuPremiumExperiment : OfferCheckerBase(offersProvider) {
        private val experiment = ExperimentGroup.FIRST_DAY_PREMIUM_V3_EXPERIMENT_RU

        override val protectionType: ExperimentGroup get() = experiment

        fun hasClosableAll(): Boolean = variant == "new_closable_all"
        fun hasClosableOpen(): Boolean = variant == "new_closable_open"
    }

    /**
     * Same checks as RuPremiumExperiment, against the global experiment group.
     */
    private inner class GlobalPremiumExperiment : OfferCheckerBase(offersProvider) {
        private val experiment = ExperimentGroup.FIRST_DAY_PREMIUM_V3_EXPERIMENT_GLOBAL

        override val protectionType: ExperimentGroup get() = experiment

        fun hasClosableAll(): Boolean = variant == "new_closable_all"
        fun hasClosableOpen(): Boolean = variant == "new_closable_open"
    }
}
