/*
 * Holds the display data for one payment-method row, always typed PAY_METHOD, with value equality
 * over its visible fields.
 */
package org.nordatra.billing.configurator.presentation.choosing.list.items

class PayMethodItem(
    val index: Int,
    val iconUrl: String? = null,
    val iconRes: Int? = null,
    val text: String,
    val blockStyle: Int,
    val isArrowVisible: Boolean
) : PayMethodChoosingItem {

    override val type: PayMethodChoosingItem.Type get() = PayMethodChoosingItem.Type.PAY_METHOD

    /**
     * Compares icon URL, icon resource, text, style and arrow flag but not index, so two rows
     * differing only in index count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PayMethodItem

        if (iconUrl != other.iconUrl) return false
        if (iconRes != other.iconRes) return false
        if (text != other.text) return false
        if (blockStyle != other.blockStyle) return false
        if (isArrowVisible != other.isArrowVisible) return false

        return true
    }

    /**
     * Mixes the same five fields as equals with the usual 31 multiplier; a null icon URL or
     * resource counts as 0.
     */
    override fun hashCode(): Int {
        var result = iconUrl?.hashCode() ?: 0
        result = 31 * result + (iconRes ?: 0)
        result = 31 * result + text.hashCode()
        result = 31 * result + blockStyle
        result = 31 * result + isArrowVisible.hashCode()
        return result
    }
}
