/*
 * Value key pairing an image source, an optional tag and a mode, with equals and hashCode built
 * from the same three fields so equal keys hash alike.
 */
package unnamed

internal class AppStatKey internal constructor(source: ImageSource2, tag: String?, mode: ImageMode) :
    Key() {
    val source: ImageSource2
    val tag: String?
    val mode: ImageMode

    init {
        this.source = source
        this.tag = tag
        this.mode = mode
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is AppStatKey) {
            return source == other.source && tag == other.tag && mode === other.mode
        }
        return false
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        // A null tag hashes to 0 through Kotlin's nullable hashCode extension.
        result = 31 * result + tag.hashCode()
        result = 31 * result + mode.hashCode()
        return result
    }
}
