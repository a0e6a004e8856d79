/*
 * Maps each geo rate popup event to the fixed string that value returns.
 */
package unnamed

enum class GeoRatePopupAction(
    private val action: String
) {
    SHOWN("geo_rate_popup_shown"),
    SELECT("geo_rate_popup_select"),
    SEND("geo_rate_popup_send"),
    CLOSE("geo_rate_popup_close"),
    ;

    val value: String get() = action
}
