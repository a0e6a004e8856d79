/*
 * Holds an optional callback for each of six keyboard actions, with value equality so two
 * instances match when all six handlers are equal.
 */
package unnamed

public class KeyboardActions(
    val onDone: ((KeyboardScope.() -> Unit))? = null,
    val onGo: ((KeyboardScope.() -> Unit))? = null,
    val onNext: ((KeyboardScope.() -> Unit))? = null,
    val onPrevious: ((KeyboardScope.() -> Unit))? = null,
    val onSearch: ((KeyboardScope.() -> Unit))? = null,
    val onSend: ((KeyboardScope.() -> Unit))? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyboardActions) return false
        // Each callback is compared with its own equals; null matches only null.
        return onDone == other.onDone &&
            onGo == other.onGo &&
            onNext == other.onNext &&
            onPrevious == other.onPrevious &&
            onSearch == other.onSearch &&
            onSend == other.onSend
    }

    override fun hashCode(): Int {
        // A 31-multiplier hash over the same six fields that equals uses, null counting as 0, so
        // equal instances hash equally.
        var result = onDone?.hashCode() ?: 0
        result = 31 * result + (onGo?.hashCode() ?: 0)
        result = 31 * result + (onNext?.hashCode() ?: 0)
        result = 31 * result + (onPrevious?.hashCode() ?: 0)
        result = 31 * result + (onSearch?.hashCode() ?: 0)
        result = 31 * result + (onSend?.hashCode() ?: 0)
        return result
    }

    public companion object {
        /**
         * Default has every callback null.
         */
        public val Default: KeyboardActions = KeyboardActions()
    }
}
