/*
 * Decides whether realtime BLE is active. The gate must be enabled, and either the global or the
 * RU offer must have variant "new". At construction, forEachMatching receives
 * AgeRangeChecker::isSupported and an action that refreshes both offers.
 */
package unnamed

class RealtimeBleOffersController(
    private val offersProvider: OffersProvider,
    private val experimentChecker: ChildSettingsGate,
) {

    private inner class GlobalBleOffer : OfferCheckerBase(offersProvider) {

        override val protectionType = ExperimentGroup.REALTIME_BLE_GLOBAL
        fun isNewVariant() = variant == "new"
    }

    private inner class RuBleOffer : OfferCheckerBase(offersProvider) {

        override val protectionType = ExperimentGroup.REALTIME_BLE_RU
        fun isNewVariant() = variant == "new"
    }

    /**
     * These must stay above the init block. Initializers run in source order, so both offers exist
     * if the action runs immediately.
     */
    private val globalBleOffer = GlobalBleOffer()
    private val ruBleOffer = RuBleOffer()

    init {
        experimentChecker.forEachMatching(
            filter = AgeRangeChecker::isSupported,
            action = {
                globalBleOffer.refresh()
                ruBleOffer.refresh()
            }
        )
    }

    fun isRealtimeBleActive(): Boolean {
        return experimentChecker.isEnabled() &&
            (globalBleOffer.isNewVariant() || ruBleOffer.isNewVariant())
    }
}
