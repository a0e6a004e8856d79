/*
 * Offer checker fixed to the AROUND_SIGNAL group; it tests whether the inherited variant is
 * exactly "new".
 */
package unnamed

class ExperimentOffersPolicy(experimentOffersProvider: OffersProvider) : OfferCheckerBase(experimentOffersProvider) {
    override val protectionType: ExperimentGroup = ExperimentGroup.AROUND_SIGNAL

    fun isNewVariant(): Boolean = variant == "new"
}
