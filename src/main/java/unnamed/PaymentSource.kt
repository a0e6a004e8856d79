package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Источник оплаты
 * @property type Тип
 * @property name Название
 * @property iconUrl URL иконки способа оплаты
 */
data class PriceMethodDto(
    @SerializedName("type")
    val type: PaymentSourceType,
    @SerializedName("name")
    val name: String?,
    @SerializedName("iconUrl")
    val iconUrl: String?,
    @SerializedName("productGroup")
    val productGroup: String?,
    @SerializedName("params")
    val paramsForOrder: Map<String, String>?
)
