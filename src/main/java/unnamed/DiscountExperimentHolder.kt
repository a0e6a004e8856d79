/*
 * Decides which discount variant of one experiment applies to the user. Each public check needs
 * the experiment checker to report both enabled and active, then asks the inner flag for its
 * variant. The constructor hooks the flag's refresh into the checker, so the variant can change
 * after construction.
 */
package unnamed

class DiscountExperimentHolder(
    private val offersProvider: OffersProvider,
    private val experimentChecker: ExperimentChecker,
) {
    private val discountExperiment = ExperimentDiscount()

    init {
        // Passes the checker a filter that requires both supported and visible, with a callback
        // that refreshes the discount flag.
        experimentChecker.forEachMatching({ predicate ->
            predicate.isSupported() && predicate.isVisible()
        }) {
            discountExperiment.refresh()
        }
    }

    /**
     * Each of these three checks is false whenever the checker is disabled or inactive, whatever
     * the variant.
     */
    fun isAbsoluteDiscountActive(): Boolean {
        return experimentChecker.isEnabled() &&
                experimentChecker.isActive() &&
                discountExperiment.isNewAbsolute()
    }

    fun isPercentDiscountActive(): Boolean {
        return experimentChecker.isEnabled() &&
                experimentChecker.isActive() &&
                discountExperiment.isNewPercent()
    }

    fun isPricesDiscountActive(): Boolean {
        return experimentChecker.isEnabled() &&
                experimentChecker.isActive() &&
                discountExperiment.isNewPrices()
    }

    /**
     * A flag bound to the alternative-discount feature; each query compares the inherited variant
     * with one exact string, so an unknown variant makes all three false.
     */
    private inner class ExperimentDiscount : ExperimentFlag(offersProvider) {
        private val discountType = ExperimentFeature.ALTERNATIVE_DISCOUNT

        override val protectionType: ExperimentFeature
            get() = discountType

        fun isNewAbsolute(): Boolean {
            return variant == "new_absolute"
        }

        fun isNewPercent(): Boolean {
            return variant == "new_percent"
        }

        fun isNewPrices(): Boolean {
            return variant == "new_prices"
        }
    }
}
