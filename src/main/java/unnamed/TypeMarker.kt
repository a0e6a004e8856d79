/*
 * Two singleton markers whose string form and hash both come from the simple class name.
 */
package unnamed

sealed class TypeMarker {

    object First : TypeMarker()

    object Second : TypeMarker()

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    override fun toString(): String {
        return this::class.simpleName!!
    }
}
