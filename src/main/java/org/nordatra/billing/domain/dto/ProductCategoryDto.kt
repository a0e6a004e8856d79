package org.nordatra.billing.domain.dto

/** A store item's category, as the store items' data names them ("pain", "minutes", "subscription"). */
enum class ProductCategoryDto {
    Pain,
    Minutes,
    Subscription,
}
