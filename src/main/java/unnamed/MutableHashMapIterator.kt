/*
 * Mutable iterator over a PersistentHashMapBuilder's trie that allows remove and setValue during
 * iteration. It checks the builder's modCount to detect outside changes. After each of its own
 * writes it rebuilds the path to the key it would visit next, because the write may have changed
 * the builder's node tree.
 */
package unnamed

import java.util.ConcurrentModificationException

internal open class MutableHashMapIterator<K, V, T>(
    private val builder: PersistentHashMapBuilder<K, V>,
    path: Array<TrieIterationPath<K, V, T>>,
) : PersistentHashMapBaseIterator<K, V, T>(builder.node, path) {
    /**
     * lastKey and canRemove are set by next and cleared by remove, so remove works once per call
     * to next.
     */
    private var lastKey: K? = null
    private var canRemove = false
    private var expectedModCount = builder.modCount

    private fun checkForComodification() {
        if (builder.modCount != expectedModCount) throw ConcurrentModificationException()
    }

    private fun checkCanRemove() {
        if (!canRemove) throw IllegalStateException()
    }

    private fun removeFromNode(hash: Int, node: PersistentHashMapNode<*, *>, key: K, offset: Int) {
        // Each level uses 5 hash bits; past bit 30 the node is scanned key by key until the key is
        // found.
        val bitIndex = offset * 5
        if (bitIndex > 30) {
            path[offset].reset(node.buffer(), node.buffer().size, 0)
            while (path[offset].currentKey() != key) path[offset].skipKey()

            setCurrentIndex(offset)
            return
        }

        // keybit marks the slot picked by the hash bits at this level; it holds either an entry or
        // a child node.
        val keybit = 1 shl TrieHashing.indexFor(hash, bitIndex)
        if (node.hasEntryAt(keybit)) {
            val entryIndex = node.entryIndex(keybit)
            path[offset].reset(node.buffer(), node.size() * 2, entryIndex)

            setCurrentIndex(offset)
        } else {
            val index = node.childIndex(keybit)
            val child = node.childAt(index)
            path[offset].reset(node.buffer(), node.size() * 2, index)

            // Descends one level through the child that holds the key, so every level of path gets
            // set on the way down.
            removeFromNode(hash, child, key, offset + 1)
        }
    }

    fun setValue(key: K, newValue: V) {
        // An absent key is ignored, so setValue never inserts.
        if (!builder.containsKey(key)) return

        // If iteration is not finished, the next key is saved before the write so the path can be
        // rebuilt to it.
        if (hasNext()) {
            val currentKey = currentKey()
            builder[key] = newValue
            removeFromNode(currentKey.hashCode(), builder.node, currentKey, 0)
        } else {
            builder[key] = newValue
        }

        // Own writes update expectedModCount so the next call to next does not treat them as a
        // concurrent change.
        expectedModCount = builder.modCount
    }

    override fun next(): T {
        checkForComodification()

        lastKey = currentKey()
        canRemove = true

        return super.next()
    }

    override fun remove() {
        checkCanRemove()

        if (hasNext()) {
            val currentKey = currentKey()
            builder.remove(lastKey)
            removeFromNode(currentKey.hashCode(), builder.node, currentKey, 0)
        } else {
            builder.remove(lastKey)
        }

        lastKey = null
        canRemove = false
        expectedModCount = builder.modCount
    }
}
