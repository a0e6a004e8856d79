package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * Shadow for an element.
 *
 * @param color Color of the shadow. The default is opaque black.
 * @param offset Offset for the shadow area. The default is [Offset.Zero].
 * @param blurRadius Radius for the blur area. The default is 0.
 */
class Shadow(
    val color: Color = Color(0xFF000000),
    val offset: Offset = Offset.Zero,
    val blurRadius: Float = 0f
) {

    /**
     * Value equality: two Shadow() instances compare equal to None.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Shadow) return false
        if (color != other.color) return false
        if (offset != other.offset) return false
        return blurRadius == other.blurRadius
    }

    /**
     * Uses the same three fields as equals; keep both in sync when adding fields.
     */
    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + offset.hashCode()
        result = 31 * result + blurRadius.hashCode()
        return result
    }

    override fun toString(): String =
        "Shadow(color=$color, offset=$offset, blurRadius=$blurRadius)"

    companion object {
        /**
         * Shadow with all default values.
         */
        val None = Shadow()
    }
}
