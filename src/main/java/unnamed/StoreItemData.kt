package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName value matches its property's name exactly, including case.
 */
data class StoreItemData(
    @field:SerializedName("sku") val sku: String,
    @field:SerializedName("billingOperation") val billingOperation: String,
    @field:SerializedName("productCategory") val productCategory: String,
    @field:SerializedName("period") val period: String,
    @field:SerializedName("flags") val flags: Int,
    @field:SerializedName("paymentCategory") val paymentCategory: String,
    @field:SerializedName("consumable") val consumable: Boolean
)
