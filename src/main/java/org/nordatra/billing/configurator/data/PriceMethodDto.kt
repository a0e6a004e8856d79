/*
 * Gson model of one price method; every field except type may be null, and the JSON key params
 * fills paramsForOrder.
 */
package org.nordatra.billing.configurator.data

import com.google.gson.annotations.SerializedName

internal data class PriceMethodDto(
    @SerializedName("type") val type: PriceMethodTypeDto,
    @SerializedName("name") val name: String?,
    @SerializedName("iconUrl") val iconUrl: String?,
    @SerializedName("productGroup") val productGroup: String?,
    @SerializedName("params") val paramsForOrder: Map<String, String>?
)
