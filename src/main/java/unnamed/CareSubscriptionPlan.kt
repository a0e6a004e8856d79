/*
 * Enumerates three subscription plans, each carrying one fixed product id string.
 */
package unnamed

enum class CareSubscriptionPlan(
    val productId: String,
) {
    CARE_YEAR_50(
        productId = "growth_care_year_50",
    ),
    CARE_MONTH_INTRODUCTORY(
        productId = "growth_care_month_intro_20",
    ),
    CARE_PLUS_YEAR_50(
        productId = "growth_care_plus_year_50",
    )
}
