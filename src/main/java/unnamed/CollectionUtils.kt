/*
 * Merges collections into an insertion-ordered set, and copies scope groups into an ItemList,
 * leaving out null and ScopedGroup.Empty.
 */
package unnamed

fun <T> Collection<T>?.unionWith(collection: Collection<T>): Collection<T>? {
    when {
        collection.isEmpty() -> return this
        this == null -> return collection
        // A LinkedHashSet receiver is changed in place, and other receivers are copied first, so
        // listOf(1,2).unionWith(listOf(2,3)) gives [1,2,3].
        this is LinkedHashSet -> return this.apply { addAll(collection) }
        else -> return LinkedHashSet(this).apply { addAll(collection) }
    }
}

fun filterActiveScopes(scopes: Iterable<ScopedGroup?>): ItemList<ScopedGroup> {
    val result = ItemList<ScopedGroup>()
    for (scope in scopes) {
        if (scope != null && scope !== ScopedGroup.Empty) {
            result.add(scope)
        }
    }
    return result
}
