package unnamed

class Parameters private constructor(
    private val entries: Map<String, Entry>,
) : Iterable<Pair<String, Parameters.Entry>> {
    constructor() : this(emptyMap())

    /**
     * Returns the memory cache key of each parameter by its name.
     *
     * NOTE: Parameters without a [Entry.memoryCacheKey] are left out.
     */
    fun toStringMap(): Map<String, String> {
        // An empty instance returns the shared empty map instead of allocating; otherwise
        // LinkedHashMap keeps keys in the iteration order of entries.
        return if (isEmpty()) {
            emptyMap()
        } else {
            LinkedHashMap<String, String>().apply {
                for ((key, entry) in entries) {
                    entry.memoryCacheKey?.let { put(key, it) }
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality and hashCode depend only on entries, so two builds with the same keys, values
        // and cache keys compare equal.
        return other is Parameters && entries == other.entries
    }

    /** Returns a new [Parameters.Builder] with all entries from this [Parameters] instance. */
    fun newBuilder() = Builder(this)

    /** Gets a parameter value with the specified key. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? {
        // The cast is unchecked, so a wrong T fails only where the result is used. A missing key
        // and a null value both give null.
        return entries[key]?.value as T?
    }

    override fun hashCode(): Int {
        return entries.hashCode()
    }

    /** Returns 'true' if there are no parameters. */
    fun isEmpty() = entries.isEmpty()

    /** Returns an [Iterator] over each parameter entry. */
    override operator fun iterator() = entries.map { (key, value) -> key to value }.iterator()

    override fun toString() = "Parameters(entries=$entries)"

    /** A single entry contained within the [Parameters] instance. */
    class Entry(
        /** The raw value of this parameter. */
        val value: Any?,

        /** This parameter's respective memory cache key. */
        val memoryCacheKey: String?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Entry &&
                value == other.value &&
                memoryCacheKey == other.memoryCacheKey
        }

        override fun hashCode(): Int {
            var result = value?.hashCode() ?: 0
            // Null parts count as 0; with both null the result is 31 * 0 + 0 = 0.
            result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Entry(value=$value, memoryCacheKey=$memoryCacheKey)"
        }
    }

    /** Builds [Parameters] instances. */
    class Builder private constructor(
        private val entries: MutableMap<String, Entry>,
    ) {
        /** Create a new [Parameters.Builder]. */
        constructor() : this(mutableMapOf())

        /** Create a new [Parameters.Builder] with the contents of an existing [Parameters]. */
        constructor(parameters: Parameters) : this(parameters.entries.toMutableMap())

        /** Set a value and its respective memory cache key for a parameter. */
        fun set(key: String, value: Any?, memoryCacheKey: String?) = apply {
            // A repeated key replaces the earlier entry.
            entries[key] = Entry(value, memoryCacheKey)
        }

        /** Create a new [Parameters] object from this builder. */
        fun build() = Parameters(entries.toImmutableMap())
    }

    companion object {
        /**
         * Shared instance with no entries.
         */
        @JvmField val EMPTY = Parameters()
    }
}
