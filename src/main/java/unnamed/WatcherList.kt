package unnamed

/**
 * Watchers of parts of a screen state: each has a selector of the part, a comparator that tells
 * whether the part changed between two states, and what to do with the new part.
 */
class WatcherList private constructor(private val entries: List<Entry>) : Iterable<WatcherList.Entry> {

    class Entry(
        val selector: (Any?) -> Any?,
        val comparator: (Any?, Any?) -> Boolean,
        val onChange: (Any?) -> Unit
    )

    class Builder {
        internal val entries = mutableListOf<Entry>()

        /** Watches the part [selector] takes from the state; [onChange] runs when it differs. */
        @Suppress("UNCHECKED_CAST")
        fun <S, T> watch(selector: (S) -> T, onChange: (T) -> Unit) {
            entries += Entry({ selector(it as S) }, { old, new -> old != new }, { onChange(it as T) })
        }
    }

    override fun iterator(): Iterator<Entry> = entries.iterator()

    companion object {
        fun build(block: (Builder) -> Unit): WatcherList = WatcherList(Builder().also(block).entries)
    }
}
