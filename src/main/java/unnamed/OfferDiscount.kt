package unnamed

/**
 * Closed set of discount kinds that all expose a percent; only UsageDiscount also carries a usage
 * state.
 */
internal sealed interface OfferDiscount {

	val percent: Int

	class PromoDiscount(override val percent: Int) : OfferDiscount

	class ActiveDiscount(override val percent: Int) : OfferDiscount

	class ExpiredDiscount(override val percent: Int) : OfferDiscount

	class UsageDiscount(
		override val percent: Int,
		val state: UsageState
	) : OfferDiscount {

		/**
		 * Usage condition attached to a UsageDiscount.
		 */
		enum class UsageState {
			NOT_USED,
			NO_MINUTES,
			LOW_MINUTES
		}
	}

	class SeasonalDiscount(override val percent: Int) : OfferDiscount

	class PendingDiscount(override val percent: Int) : OfferDiscount

	class StandardDiscount(override val percent: Int) : OfferDiscount
}
