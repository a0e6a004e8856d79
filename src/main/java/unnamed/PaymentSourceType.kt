package unnamed

import com.google.gson.annotations.SerializedName as WireValue

/**
 * Each constant maps to its lowercase wire string rather than its Kotlin name.
 */
enum class PaymentSourceType {
    @WireValue("browser")
    BROWSER,

    @WireValue("custom")
    CUSTOM,

    @WireValue("store")
    STORE,

    @WireValue("sbp")
    SBP,
}
