package org.nordatra.billing.domain.billingInformation

/**
 * Store product ids of the subscriptions, by price group and period ("group_3_year" and on follow the
 * same pattern).
 */
object StoreItemConst {
    const val SKU_SUB_GROUP_1_YEAR = "group_1_year"
    const val SKU_SUB_GROUP_2_YEAR = "group_2_year"
    const val SKU_SUB_GROUP_1_MONTH = "group_1_month"
    const val SKU_SUB_GROUP_2_MONTH = "group_2_month"
}
