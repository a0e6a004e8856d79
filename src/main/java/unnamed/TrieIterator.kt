/*
 * Walks a list stored as a trie of arrays, forward and backward, caching one array per level in
 * path. The constructor and reset fill path down to the leaf for the start index. next and
 * previous then refetch only the levels that alignPath finds need updating.
 */
package unnamed

import java.util.NoSuchElementException

internal class TrieIterator<out E>(
  root: Array<Any?>,
  index: Int,
  size: Int,
  height: Int
) : ReadOnlyListIterator<E>(index, size) {

  // implementation aspects:
  //   the iterator maintains a stack of arrays represented by [path] for traversing the trie.
  //   The stack gets filled lazily so that no more pointers than necessary are traversed.

  private var path = arrayOfNulls<Any>(height)
  private var height = height
  private var skipNext: Boolean

  init {
    // At the end position, path is filled for the last element, and skipNext lets the first
    // previous() return that element without moving path.
    skipNext = index == size
    path[0] = root
    fillPath(index - if (skipNext) 1 else 0, 1)
  }

  @Suppress("UNCHECKED_CAST")
  private fun currentElement(): E =
    (path[height - 1] as Array<E>)[index and 0x01F]

  private fun fillPath(index: Int, startLevel: Int) {
    var shift = (height - startLevel) * 5
    for (level in startLevel..height - 1) {
      val array = path[level - 1] as Array<Any?>
      path[level] = array[BitUtils.indexAt(index, shift)]
      shift -= 5
    }
  }

  private fun alignPath(indexPredicate: Int) {
    var shift = 0
    while (BitUtils.indexAt(index, shift) == indexPredicate) {
      shift += 5
    }

    if (shift > 0) {
      // The number of matching digits, shift / 5, sets how many levels are refetched, counting up
      // from the leaf.
      val startLevel = height - 1 - shift / 5
      fillPath(index, startLevel + 1)
    }
  }

  fun reset(root: Array<Any?>, index: Int, size: Int, height: Int) {
    this.index = index
    this.size = size

    this.height = height
    // path only grows, so a reset to a smaller height keeps the larger array.
    if (path.size < height) path = arrayOfNulls(height)

    path[0] = root
    skipNext = index == size
    fillPath(index - if (skipNext) 1 else 0, 1)
  }

  override fun next(): E {
    if (!hasNext()) throw NoSuchElementException()

    val result = currentElement()

    index += 1

    if (index != size) alignPath(0) else skipNext = true

    return result
  }

  override fun previous(): E {
    if (!hasPrevious()) throw NoSuchElementException()

    index -= 1

    if (skipNext) skipNext = false else alignPath(0b011111)

    return currentElement()
  }
}
