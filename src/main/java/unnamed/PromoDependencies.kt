/*
 * Adds a promo model and a LazyItemEnabledChecker to BaseDependencies.
 */
package unnamed

interface PromoDependencies : BaseDependencies {
    val promoModel: PromoModel
    val promoActions: LazyItemEnabledChecker
}
