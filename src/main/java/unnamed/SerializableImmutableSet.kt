package unnamed

import java.io.NotSerializableException
import java.io.Serializable

internal class SerializableImmutableSet<E>(private val backing : MapBuilder<E, *>) : AbstractMutableSet<E>(),
    Serializable {

    /**
     * Creates an empty set.
     */
    constructor() : this(MapBuilder())

    /**
     * Creates an empty set.
     *
     * @param initialCapacity the initial capacity of the backing map
     */
    constructor(initialCapacity: Int) : this(MapBuilder(initialCapacity))

    /**
     * Only a finished, read-only set can be serialized.
     */
    @Throws(NotSerializableException::class)
    private fun writeReplace(): Any {
        //check, is serializable set already build (the only valid serializable state of the set is being finished)
        if(!backing.isReadOnly)
            throw NotSerializableException(
                "The set cannot be serialized while it is being " +
                "built."
            )

        return SerializedForm(this, 1)
    }

    /**
     * Adds the specified [element] to this set.
     * @return `true` if the element has been added, `false` if the element is already contained in the set.
     */
    override fun add(element: E): Boolean = backing.addKey(element) >= 0

    /**
     * Adds all of the elements of the specified collection to this set.
     * @return `true` if at least one element has been added, `false` if all elements are already contained in the set.
     */
    override fun addAll(elements: Collection<E>): Boolean {
        // Checked up front because super.addAll with an empty collection never calls add, so a
        // read-only set would not otherwise throw.
        backing.checkIsMutable()
        return super.addAll(elements)
    }

    /**
     * Removes all elements from the set.
     */
    override fun clear() {
        backing.clear()
    }

    /** Checks the specified [element] for presence in the set. */
    override fun contains(element: E): Boolean = backing.containsKey(element)

    /**
     * Returns the number of elements in this set.
     */
    override val size: Int
        get() = backing.size

    /**
     * Returns a read-only view of this set.
     */
    fun build(): Set<E> {
        backing.build()
        // Every empty result shares one instance, so identity comparisons between built sets are
        // unreliable.
        return if (size > 0) this else Empty
    }

    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    override fun iterator(): MutableIterator<E> {
        return backing.keysIterator()
    }

    override fun remove(element: E): Boolean {
        return backing.removeKey(element)
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        // Same up-front check as addAll, so an empty argument still fails on a built set.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    private companion object {
        private val Empty = SerializableImmutableSet(MapBuilder.Empty)
    }
}
