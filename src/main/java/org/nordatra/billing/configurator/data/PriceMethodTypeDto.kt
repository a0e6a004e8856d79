package org.nordatra.billing.configurator.data

import com.google.gson.annotations.SerializedName

/** A payment method's type, as [PriceMethodDto.type] reads it: the store's own, the web payment, or the browser's. */
internal enum class PriceMethodTypeDto {
    // The JSON's names are a guess, as the built sources read them.
    @SerializedName("store") STORE,
    @SerializedName("custom") CUSTOM,
    @SerializedName("browser") BROWSER,
}
