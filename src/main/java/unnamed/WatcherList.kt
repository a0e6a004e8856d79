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
    ) {
        /** The part's selector and handler under the names the purchase screens read. */
        val getter: (Any?) -> Any? get() = selector
        val action: (Any?) -> Unit get() = onChange
        val callback: (Any?) -> Unit get() = onChange

        fun hasChanged(old: Any?, new: Any?): Boolean = comparator(old, new)
    }

    open class Builder {
        internal val entries = mutableListOf<Entry>()

        /** Watches the part [selector] takes from the state; [action] runs when it differs. */
        @Suppress("UNCHECKED_CAST")
        fun <S, T> watch(selector: (S) -> T, action: (T) -> Unit) {
            entries += Entry({ selector(it as S) }, { old, new -> old != new }, { action(it as T) })
        }

        /** As [watch], with [comparator] telling whether the part changed. */
        @Suppress("UNCHECKED_CAST")
        fun <S, T> watch(selector: (S) -> T, comparator: (T, T) -> Boolean, action: (T) -> Unit) {
            entries += Entry({ selector(it as S) }, { old, new -> comparator(old as T, new as T) }, { action(it as T) })
        }
    }

    /** A builder for the parts of one state type [S]. */
    class TypedBuilder<S> : Builder() {
        fun <T> onChange(selector: (S) -> T, action: (T) -> Unit) = watch(selector, action)

        /** [onChange] under the statistics onboarding's name; with [comparator] telling whether the part changed. */
        fun <T> onChanged(selector: (S) -> T, action: (T) -> Unit) = watch(selector, action)
        fun <T> onChanged(selector: (S) -> T, comparator: (T, T) -> Boolean, action: (T) -> Unit) = watch(selector, comparator, action)
    }

    override fun iterator(): Iterator<Entry> = entries.iterator()

    companion object {
        fun build(block: (Builder) -> Unit): WatcherList = WatcherList(Builder().also(block).entries)

        fun <S> create(block: TypedBuilder<S>.() -> Unit): WatcherList = WatcherList(TypedBuilder<S>().also(block).entries)
    }
}

/** The watcher builder as the screens name it by their state type. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias Watcher<S> = WatcherList.Builder

/** Tells two lists apart by their items. */
fun <T> listComparator(): (List<T>, List<T>) -> Boolean = { old, new -> old != new }
