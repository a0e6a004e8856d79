/*
 * Builder helpers typed as plain Set; buildSet casts back to SerializableImmutableSet, so it
 * accepts only sets made by newBuilder or newBuilderWithCapacity.
 */
package unnamed

import java.util.Collections

public fun <E : Any> buildSet(builder: Set<E>): Set<E> = (builder as SerializableImmutableSet<E>).build()

public fun <E : Any> newBuilder(): Set<E> = SerializableImmutableSet<E>()

public fun <E : Any> newBuilderWithCapacity(capacity: Int): Set<E> = SerializableImmutableSet<E>(capacity)

public fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)
