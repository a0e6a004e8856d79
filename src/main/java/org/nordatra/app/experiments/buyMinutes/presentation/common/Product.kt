package org.nordatra.app.experiments.buyMinutes.presentation.common

/**
 * @param isSubscription Пакет подписка или обычный
 */
data class Product(
    val title: String,
    val price: String,
    val discountPrice: String?,
    val sku: String,
    val discountSku: String?,
    val isSubscription: Boolean
)
