/*
 * Wraps a typeface that alone decides equality, hash code and text form.
 */
package unnamed

class LoadedFontFamily protected constructor() : BaseWrapper(false) {

    /**
     * Set only inside the class; equals, hashCode or toString before that throws.
     */
    lateinit var typeface: k4d
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadedFontFamily) return false

        if (typeface != other.typeface) return false

        return true
    }

    override fun hashCode(): Int = typeface.hashCode()

    override fun toString(): String = "LoadedFontFamily(typeface=$typeface)"
}
