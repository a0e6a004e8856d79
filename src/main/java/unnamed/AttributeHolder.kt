/*
 * Stores typed attributes by qualified key name, turning each name into an index through
 * keyRegistry and keeping the values in an array map whose form changes as it grows: the shared
 * empty map, then a single-entry list, then a mutable map once a second distinct key arrives.
 */
package unnamed

abstract class AttributeHolder<K, T : Any> protected constructor(
    initialArrayMap: AttributeArrayMap<T>
) : AttributeOwnerBase<K, T>() {
    @Suppress("UNCHECKED_CAST")
    public constructor() : this(EmptyArrayMap as AttributeArrayMap<T>)

    final override var attributeArrayMap: AttributeArrayMap<T> = initialArrayMap
        private set

    protected final override fun putAttribute(
        keyQualifiedName: String,
        value: T
    ) {
        val index = keyRegistry.indexOf(keyQualifiedName)
        when (attributeArrayMap.size) {
            0 -> {
                attributeArrayMap = SingletonList(value, index)
                return
            }

            // With one entry, the same index just replaces it. A different index copies the old
            // entry into a mutable map and falls through, so the last line adds the new one.
            1 -> {
                val previous = attributeArrayMap as SingletonList<T>
                if (previous.index == index) {
                    // we can replace the value
                    attributeArrayMap = SingletonList(value, index)
                    return
                } else {
                    // we can replace 1 -> 2 item array
                    attributeArrayMap = MutableArrayMap<T>().apply {
                        set(previous.index, previous.value)
                    }
                }
            }
        }
        attributeArrayMap[index] = value
    }
}
