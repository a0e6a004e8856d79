package unnamed

/**
 * Helpers for comparing and hashing sets of map entries, and an extension for [MultiValueBuilder].
 */

/**
 * Compares two sets of map entries for equality.
 *
 * @param one The first set to compare.
 * @param two The second set to compare.
 * @return Returns `true` if the two sets are equal, `false` otherwise.
 */
private fun setsEqual(one: Set<Map.Entry<String, List<String>>>, two: Set<Map.Entry<String, List<String>>>): Boolean {
    // Set equality ignores entry order, but each List value compares element by element, so the
    // same values in another order, or with an extra duplicate, make the sets unequal.
    return one == two
}

/**
 * Computes a hash code for a set of map entries.
 *
 * @param entries The set of map entries to hash.
 * @param and The integer to combine with the hash code of the set.
 * @return Returns the hash code of the set combined with the given integer.
 */
private fun hashEntries(entries: Set<Map.Entry<String, List<String>>>, and: Int): Int =
    31 * and + entries.hashCode()

/**
 * Appends all map entries from another [MultiValueBuilder] to this [MultiValueBuilder].
 *
 * @param builder The other [MultiValueBuilder] from which to append map entries.
 * @return Returns `this` [MultiValueBuilder] with all map entries from `builder` appended.
 */
internal fun MultiValueBuilder.appendAll(builder: MultiValueBuilder): MultiValueBuilder =
    apply { for ((key, value) in builder.entries()) append(key, value) }
