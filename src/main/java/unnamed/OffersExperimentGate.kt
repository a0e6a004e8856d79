/*
 * Answers whether the ALL_INCLUSIVE offer checker's variant is "new". The inner tracker is
 * declared before init, so it exists when init hands its refresh to forEachMatching with an
 * isSupported filter.
 */
package unnamed

class OffersExperimentGate(
    private val offersProvider: OffersProvider,
    experimentChecker: ChildSettingsGate
) {
    private val experimentTracker = ExperimentTracker()

    init {
        experimentChecker.forEachMatching({
            it.isSupported()
        }, experimentTracker::refresh)
    }

    fun isNewExperiment() = experimentTracker.isNewExperiment()

    private inner class ExperimentTracker : OfferCheckerBase(offersProvider) {
        override val protectionType: ExperimentGroup = ExperimentGroup.ALL_INCLUSIVE

        fun isNewExperiment() = variant == "new"
    }
}
