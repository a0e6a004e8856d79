/*
 * Offer checker for the PERSONALISATION group; isNew tests whether variant equals new.
 */
package unnamed

class PersonalisationOffer(offersProvider: OffersProvider) : OfferCheckerBase(offersProvider) {

    override val protectionType = ExperimentGroup.PERSONALISATION

    fun isNew(): Boolean = variant == "new"
}
