/*
 * Icon item whose equality and hash code cover all seven constructor values, including the private
 * badge, label and highlight flag. Two separately built items with the same content therefore
 * compare equal.
 */
package unnamed

import android.graphics.drawable.Drawable

class IconStateItem(
    override val drawable: Drawable,
    override val style: IconStyle,
    val anchor: DataSource,
    private val badge: ImageRequest.BadgeInfo?,
    private val label: String?,
    private val isHighlighted: Boolean,
    val isVisible: Boolean,
) : ImageItemBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IconStateItem) return false
        return drawable == other.drawable &&
                style == other.style &&
                anchor == other.anchor &&
                badge == other.badge &&
                label == other.label &&
                isHighlighted == other.isHighlighted &&
                isVisible == other.isVisible
    }

    /**
     * Mixes fields with the usual multiplier 31; a null badge or label adds 0, and the fields
     * match those in equals, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + anchor.hashCode()
        result = 31 * result + (badge?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + isHighlighted.hashCode()
        result = 31 * result + isVisible.hashCode()
        return result
    }
}
