package unnamed

import kotlinx.serialization.Serializable

/**
 * Ответ апи на запрос покупок: информация о каждой из покупок.
 */
@Serializable
class PurchasesResponseDto(
    val error: Int,
    val errorText: String,
    val result: Map<String, Map<String, Detail>>
) {
    /**
     * Информация об одной покупке
     *
     * @param productId - Идентификатор продукта у СБП
     * @param period - Продолжительность подписки
     * @param price - Стоимость подписки
     * @param priceGroup - Идентификатор ценовой группы, в которой находится цена списания (не используется)
     * @param originalPrice - Стоимость подписки без учета скидки (не используется)
     * @param billingTypeId - Тип покупки
     * @param currency - Валюта покупки
     * @param paymentAccount - Платёжный аккаунт подписки
     */
    @Serializable
    class Detail(
        val productId: Long,
        val period: Int,
        val price: Double,
        val priceGroup: Int,
        val originalPrice: Double,
        val billingTypeId: Int,
        val currency: String,
        val paymentAccount: String?
    )
}
