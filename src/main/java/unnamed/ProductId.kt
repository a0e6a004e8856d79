package unnamed

/** The app's own products that a store product id is looked up for: the partners' trial promos. */
enum class ProductId {
    TRIAL_7_PROMO_CODE,
    TRIAL_14_PROMO_CODE,
    TRIAL_30_PROMO_CODE,
}
