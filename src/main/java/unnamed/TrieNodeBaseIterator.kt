/*
 * Walks a trie node's buffer by index. Key and value slots come first, up to size, and each key
 * step advances two slots. Child-node slots follow, and each branch step advances one slot until
 * the end of the array. reset points the iterator at a node's buffer and must be called before
 * walking a real node.
 */
package unnamed

internal abstract class TrieNodeBaseIterator<K, V, T> : Iterator<T> {
    private var size: Int = 0
    protected var index: Int = 0
    // Key and value slots come first (below size), child nodes follow them.
    protected var keysAndValuesArray: Array<Any> = PersistentHashMapNode.Companion.a().p()
        private set

    fun currentKey(): K {
        cm1.a(hasNextInBuffer())
        return keysAndValuesArray[index] as K
    }

    fun currentEntry(): PersistentHashMapNode<out K, out V> {
        cm1.a(hasNextInBranch())
        return keysAndValuesArray[index] as PersistentHashMapNode<K, V>
    }

    fun hasNextInBuffer(): Boolean {
        return index < size
    }

    fun hasNextInBranch(): Boolean {
        cm1.a(index >= size)
        return index < keysAndValuesArray.size
    }

    /**
     * hasNext covers only key/value slots; child-node slots are reached through hasNextInBranch.
     */
    override fun hasNext(): Boolean {
        return hasNextInBuffer()
    }

    fun skipKey() {
        cm1.a(hasNextInBuffer())
        // A key and its value sit in adjacent slots, so skipping a key moves past both.
        index += 2
    }

    fun skipValue() {
        cm1.a(hasNextInBranch())
        index += 1
    }

    fun reset(
            buffer: Array<Any>,
            dataSize: Int
    ) {
        // Without an explicit start, the walk begins at slot 0.
        reset(buffer, dataSize, 0)
    }

    fun reset(
            buffer: Array<Any>,
            dataSize: Int,
            index: Int
    ) {
        this.index = index
        this.keysAndValuesArray = buffer
        this.size = dataSize
    }
}
