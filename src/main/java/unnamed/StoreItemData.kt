package unnamed

import com.google.gson.annotations.SerializedName as FieldName

/**
 * Each FieldName value matches its property's name exactly, including case.
 */
data class StoreItemData(
    @field:FieldName("sku") val sku: String,
    @field:FieldName("billingOperation") val billingOperation: String,
    @field:FieldName("productCategory") val productCategory: String,
    @field:FieldName("period") val period: String,
    @field:FieldName("flags") val flags: Int,
    @field:FieldName("paymentCategory") val paymentCategory: String,
    @field:FieldName("consumable") val consumable: Boolean
)
