/*
 * Walks a trie of PersistentHashMapNode values depth-first, keeping one cursor per level in the
 * supplied path array. The constructor loads the root into level 0 and moves to the first leaf.
 * Each next() reads from the cursor at currentIndex and then moves on to the following leaf.
 * hasNext() only reports a flag that moveToNextLeaf clears once every level is exhausted, so
 * subclasses may read keys or values only while it is true.
 */
package unnamed

abstract class HashTrieBaseIterator<K, V, T>(
    node: PersistentHashMapNode<K, V>,
    path: Array<c0d<K, V, T>>
) : Iterator<T> {
    private var hasNextValue = true
    private val trieNodePath = path
    private var currentIndex = 0

    init {
        // The root's range is entryCount * 2 slots, so a root with 3 entries gives the level-0
        // cursor a range of 6.
        trieNodePath[0].reset(node.buffer, node.entryCount * 2)
        currentIndex = 0
        moveToNextLeaf()
    }

    private fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    private fun moveToNextLeaf() {
        // If the current level can still yield an item, the position stays where it is.
        if (trieNodePath[currentIndex].hasNextInBuffer()) return

        // Climbs from the current level toward the root. Each level first tries to descend again;
        // on failure it is reset to the empty node's buffer, so a drained level is never
        // revisited.
        for (i in currentIndex downTo 0) {
            var leafIndex = descendToLeaf(i)
            // Ветка исчерпана, но на уровне есть ещё узлы — переходим к следующему и спускаемся снова
            if (leafIndex == -1 && trieNodePath[i].hasNextInBranch()) {
                trieNodePath[i].skipValue()
                leafIndex = descendToLeaf(i)
            }
            if (leafIndex != -1) {
                currentIndex = leafIndex
                return
            }
            // Уровень исчерпан: родитель переходит к следующему узлу, а этот уровень сбрасывается
            if (i > 0) trieNodePath[i - 1].skipValue()
            trieNodePath[i].reset(PersistentHashMapNode.empty<K, V>().buffer, 0)
        }
        hasNextValue = false
    }

    /**
     * Returns the index of the deepest level that has an item to yield, recursing into child
     * nodes, or -1 if this level has neither buffered items nor branch entries. The path array
     * must hold a cursor at pathIndex + 1 for every level that descends.
     */
    private fun descendToLeaf(pathIndex: Int): Int {
        if (trieNodePath[pathIndex].hasNextInBuffer()) return pathIndex
        if (!trieNodePath[pathIndex].hasNextInBranch()) return -1

        val child = trieNodePath[pathIndex].currentEntry()

        // На уровне 6 следующий итератор получает весь буфер узла
        if (pathIndex == 6) {
            trieNodePath[pathIndex + 1].reset(child.buffer, child.buffer.size)
        } else {
            trieNodePath[pathIndex + 1].reset(child.buffer, child.entryCount * 2)
        }
        return descendToLeaf(pathIndex + 1)
    }

    protected fun getCurrentKey(): K {
        ensureHasNext()
        return trieNodePath[currentIndex].currentKey()
    }

    /**
     * Returns the live array rather than a copy, so a subclass that changes a cursor changes the
     * iteration state.
     */
    protected fun getPath(): Array<c0d<K, V, T>> {
        return trieNodePath
    }

    /**
     * Not checked here: the caller must leave currentIndex on a level that can yield.
     */
    protected fun setCurrentIndex(idx: Int) {
        currentIndex = idx
    }

    override fun hasNext(): Boolean {
        return hasNextValue
    }

    override fun next(): T {
        ensureHasNext()
        // The result is read before advancing, because moveToNextLeaf may move currentIndex and
        // clear hasNextValue.
        val result = trieNodePath[currentIndex].next()
        moveToNextLeaf()
        return result
    }
}
