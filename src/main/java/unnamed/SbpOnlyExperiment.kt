package unnamed

/** Payment by SBP only (the other methods hidden): the experiment's "new" group. */
class SbpOnlyExperiment(offersProvider: OffersProvider) : OfferCheckerBase(offersProvider) {
    override val protectionType: ExperimentGroup = ExperimentGroup.SBP_ONLY_EXPERIMENT

    // The "new" group is a guess.
    fun isEnabled(): Boolean = variant == "new"
}
