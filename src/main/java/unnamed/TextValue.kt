/*
 * A name value that keeps its body's string form, a flag saying whether it is a string and an
 * optional descriptor that must be inline. equals and hashCode use only the flag and the text and
 * ignore the descriptor, so two values that differ only in descriptor are equal. toString quotes
 * the text only when the flag is set.
 */
package unnamed

class TextValue(body: Any, private val isString: Boolean, private val coerceToInlineType: SerialDescriptor? = null) : TypeName() {
    private val text: String = body.toString()

    init {
        // A non-inline descriptor makes the constructor throw IllegalArgumentException; null is
        // accepted.
        require(coerceToInlineType == null || coerceToInlineType.isInline)
    }

    override fun name(): String = text

    fun getInlineType(): SerialDescriptor? = coerceToInlineType
    fun isString(): Boolean = isString

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as TextValue

        if (isString() != other.isString()) return false
        if (name() != other.name()) return false
        return true
    }

    override fun hashCode(): Int {
        var result = isString().hashCode()
        result = 31 * result + name().hashCode()
        return result
    }

    override fun toString(): String {
        return if (isString()) buildString { appendQuoted(name()) } else name()
    }
}
