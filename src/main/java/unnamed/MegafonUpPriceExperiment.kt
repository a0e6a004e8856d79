package unnamed

/** The Megafon higher-prices experiment: its "new" group gets the 15-rouble tariff instead of the 9-rouble one. */
class MegafonUpPriceExperiment(offersProvider: OffersProvider) : OfferCheckerBase(offersProvider) {

    override val protectionType: ExperimentGroup
        get() = ExperimentGroup.MEGAFON_UP_PRICES

    // The "new" group is a guess.
    fun isEnabled(): Boolean = variant == "new"
}
