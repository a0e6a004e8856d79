/*
 * Combines two WindowInsetsSource values into one whose every minimum width and height, with or
 * without a layout direction, is the larger of the two sources' values for the same density. For
 * example, if the first source reports a minimum width of 8 and the second reports 12, the
 * combined minimum width is 12. Equality, hashing and the text form all take both sources into
 * account.
 */
package unnamed

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

private class MaxSizeModifier(private val first: WindowInsetsSource, private val second: WindowInsetsSource) : WindowInsetsSource {

    override fun minWidth(density: Density): Int {
        return maxOf(first.minWidth(density), second.minWidth(density))
    }

    override fun minWidth(density: Density, layoutDirection: LayoutDirection): Int {
        return maxOf(first.minWidth(density, layoutDirection), second.minWidth(density, layoutDirection))
    }

    override fun minHeight(density: Density): Int {
        return maxOf(first.minHeight(density), second.minHeight(density))
    }

    override fun minHeight(density: Density, layoutDirection: LayoutDirection): Int {
        return maxOf(first.minHeight(density, layoutDirection), second.minHeight(density, layoutDirection))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaxSizeModifier) return false

        // Equality depends on order, so a combination of A then B does not equal a combination of
        // B then A, even though both report the same sizes.
        return other.first == first && other.second == second
    }

    override fun hashCode(): Int {
        // The second hash is weighted by 31, so swapping the sources usually changes the hash,
        // which matches the order-sensitive equals above.
        return first.hashCode() + ((31) * second.hashCode())
    }

    override fun toString(): String {
        return "($first \u222a $second)"
    }
}
