/*
 * Holds a navigation destination id with optional options and default arguments, and defines
 * equality, hashing and a hex text form over them.
 */
package unnamed

import android.os.Bundle

class NavAction(
    val destinationId: Int,
    var navOptions: Options? = null,
    var defaultArguments: Bundle? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is NavAction) return false
        if (destinationId != other.destinationId || navOptions != other.navOptions)
            return false
        if (defaultArguments == other.defaultArguments) return true
        // Otherwise bundles are compared value by value over this bundle's keys only; a null
        // bundle here against a non-null one is unequal.
        val defaultArgumentsKeys = defaultArguments?.keySet() ?: return false
        for (key in defaultArgumentsKeys) {
            if (defaultArguments?.get(key) != other.defaultArguments?.get(key)) return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = destinationId
        result = 31 * result + (navOptions?.hashCode() ?: 0)
        // Each value's hash is folded in keySet iteration order.
        defaultArguments?.keySet()?.forEach {
            result = 31 * result + (defaultArguments?.get(it)?.hashCode() ?: 0)
        }
        return result
    }

    override fun toString(): String {
        return buildString {
            append(NavAction::class.java.simpleName)
            append("(0x")
            // Example: destinationId 255 prints as NavAction(0xff).
            append(Integer.toHexString(destinationId))
            append(")")
            if (navOptions != null) {
                append(" navOptions=")
                append(navOptions)
            }
        }
    }

}
