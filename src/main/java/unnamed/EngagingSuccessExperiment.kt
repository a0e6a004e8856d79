package unnamed

/**
 * The engaging success screens experiment (ENGAGING_SUCCESS_GLOBAL): its "new" group gets the
 * paywall's upgrade offer after a success instead of the plain success screen.
 */
class EngagingSuccessExperiment(offersProvider: OffersProvider) : OfferCheckerBase(offersProvider) {

    override val protectionType: ExperimentGroup = ExperimentGroup.ENGAGING_SUCCESS_GLOBAL

    fun isActive(): Boolean = variant == "new"
}
