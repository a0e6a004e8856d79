/*
 * Wraps an Android PointerIcon as a TextStyles value; two wrappers are equal, and hash alike,
 * exactly when their wrapped icons compare equal.
 */
package unnamed

import android.view.PointerIcon

class AndroidPointerIcon(
    val pointerIcon: PointerIcon,
) : TextStyles {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidPointerIcon) return false

        return pointerIcon == other.pointerIcon
    }

    override fun hashCode(): Int {
        return pointerIcon.hashCode()
    }

    override fun toString(): String {
        return "AndroidPointerIcon(pointerIcon=$pointerIcon)"
    }
}
