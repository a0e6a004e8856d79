/*
 * Extensions on Iterable that give a size only for Collections, with null or a default otherwise,
 * and flatten nested iterables.
 */
@file:JvmName("CollectionsKt2")
@file:JvmMultifileClass

package unnamed

public fun <T> Iterable<T>.sizeOrNull(): Int? =
    if (this is Collection<T>) this.size else null

public fun <T> Iterable<Iterable<T>>.iterables(): List<T> {
    val result = ArrayList<T>()
    for (element in this) {
        result.addAll(element)
    }
    return result
}

public fun <T> Iterable<T>.sizeOr(defaultValue: Int): Int =
    if (this is Collection<T>) this.size else defaultValue
