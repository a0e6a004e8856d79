/*
 * Presents an IntArray as a Collection of UInt with indexed get and set. Values are converted by
 * reinterpreting their bits in both directions, so 4294967295u is stored as -1. Its iterator walks
 * the same array in order.
 */
package unnamed

import kotlin.jvm.JvmInline

@JvmInline
public value class UIntList @PublishedApi internal constructor(@PublishedApi internal val storage: IntArray) : Collection<UInt> {

    public constructor(size: Int) : this(IntArray(size))

    public operator fun get(index: Int): UInt {
        return storage[index].toUInt()
    }

    public operator fun set(index: Int, value: UInt) {
        storage[index] = value.toInt()
    }

    override val size: Int get() = storage.size

    override fun isEmpty(): Boolean {
        return storage.size == 0
    }

    override operator fun iterator(): Iterator<UInt> {
        return UIntArrayIterator(storage)
    }

    /**
     * Converting the UInt to Int lets the search compare raw bits.
     */
    override operator fun contains(element: UInt): Boolean {
        return storage.contains(element.toInt())
    }

    /**
     * Elements that are not UInt make the result false, and an empty collection yields true.
     */
    override fun containsAll(elements: Collection<UInt>): Boolean {
        return (elements as Collection<*>).all { element ->
            element is UInt && storage.contains(element.toInt())
        }
    }

    override fun toString(): String {
        return "UIntArray(storage=" + storage.contentToString() + ")"
    }
}

private class UIntArrayIterator(private val array: IntArray) : Iterator<UInt> {
    private var index = 0

    fun nextInt(): Int {
        val current = index
        // Past the end, it throws NoSuchElementException carrying the index, as the Iterator
        // contract requires.
        if (current >= array.size) throw NoSuchElementException(index.toString())
        index++
        return array[current]
    }

    override fun hasNext(): Boolean {
        return index < array.size
    }

    override fun next(): UInt {
        return nextInt().toUInt()
    }
}
