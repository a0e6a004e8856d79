/*
 * Gates the web payment bottom sheet, which is active only when the experiment checker is enabled
 * and the offer variant for WEB_PAYMENT_BOTTOM_SHEET_EXPERIMENT_RU is "new".
 */
package unnamed

class PaymentSheetExperimentGate(
    private val offersProvider: OffersProvider,
    private val experimentChecker: ExperimentChecker
) : Activatable {

    private val experiment = WebPaymentSheetExperiment()

    init {
        // Property initializers run before init, so experiment exists when the refresh callback is
        // handed to forEachMatching.
        experimentChecker.forEachMatching({ it.isSupported() }) {
            experiment.refresh()
        }
    }

    override fun isActive(): Boolean {
        return experimentChecker.isEnabled() && experiment.isNewExperiment()
    }

    private inner class WebPaymentSheetExperiment : OfferCheckerBase(offersProvider) {
        override val protectionType: ExperimentFeature
            get() = experimentKey

        private val experimentKey = ExperimentFeature.WEB_PAYMENT_BOTTOM_SHEET_EXPERIMENT_RU

        fun isNewExperiment(): Boolean {
            return variant == "new"
        }
    }
}
