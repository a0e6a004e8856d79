/*
 * Gson model that pairs an mcc list of integers with price-method lists keyed by device type.
 */
package org.nordatra.billing.configurator.data

import com.google.gson.annotations.SerializedName

internal data class PaymentMethodDto(
    @SerializedName("mcc") val mcc: List<Int>,
    @SerializedName("pricesMethod") val pricesMethod: Map<DeviceTypeDto, List<PriceMethodDto>>
)
