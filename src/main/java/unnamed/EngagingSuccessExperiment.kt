package unnamed

/**
 * The engaging success screens' experiment: in its "new" group a success (a bought plan, an
 * activated promo code) goes on to the engaging success paywall instead of the plain success screen.
 */
class EngagingSuccessExperiment(offersProvider: OffersProvider) : OfferCheckerBase(offersProvider) {

    override val protectionType: ExperimentGroup = ExperimentGroup.ENGAGING_SUCCESS_GLOBAL

    // The id and its "new" group are a guess by name.
    fun isActive(): Boolean = variant == "new"
}
