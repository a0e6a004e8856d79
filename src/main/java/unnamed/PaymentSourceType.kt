/*
 * Payment source kinds, written by Gson as lowercase names such as "sbp".
 */
package unnamed

import com.google.gson.annotations.SerializedName

enum class PaymentSourceType {
    @SerializedName("browser")
    BROWSER,

    @SerializedName("custom")
    CUSTOM,

    @SerializedName("store")
    STORE,

    @SerializedName("sbp")
    SBP,
}
