package unnamed

/**
 * The choice made on the upgrade-to-year special offer sheet.
 */
interface UpgradeOfferListener {

    fun onSpecialOfferConfirmed()

    fun onSpecialOfferDeclined()
}
