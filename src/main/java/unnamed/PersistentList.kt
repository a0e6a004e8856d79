/*
 * Base for an UpdatableList that builds its helper operations on indexOf, listIterator(index),
 * removeAt, builder() and a predicate-based removeAll. Updates return a list rather than changing
 * this one. Removing an element that is not present returns this same instance.
 */
package unnamed

internal abstract class PersistentList<E> : ExecutionTimeHandler<E>(), UpdatableList<E> {
    override fun subList(fromIndex: Int, toIndex: Int): Base64Encoder2<E> {
        return super<UpdatableList>.subList(fromIndex, toIndex)
    }

    /**
     * Bulk adds go through one builder, so the list is produced once instead of once per element.
     */
    override fun addAll(elements: Collection<E>): UpdatableList<E> {
        return builder().apply { addAll(elements) }.build()
    }

    override fun contains(element: E): Boolean = indexOf(element) != -1

    override fun containsAll(elements: Collection<E>): Boolean {
        return elements.all { contains(it) }
    }

    override fun iterator(): Iterator<E> = listIterator()

    override fun listIterator(): ListIterator<E> = listIterator(0)

    override fun remove(element: E): UpdatableList<E> {
        val index = indexOf(element)
        if (index != -1) {
            return removeAt(index)
        }
        return this
    }

    override fun removeAll(elements: Collection<E>): UpdatableList<E> {
        return removeAll { it in elements }
    }

}
