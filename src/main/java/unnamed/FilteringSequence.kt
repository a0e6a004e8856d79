package unnamed

/**
 * Each iterator() call starts a new pass over the source sequence.
 */
public class FilteringSequence<T>(private val sequence: Sequence<T>,
	private val predicate: (T) -> Boolean) : Sequence<T> {
	public override fun iterator(): Iterator<T> {
		val r: Iterator<T> = object : Iterator<T> {
			private var pendingItem: T? = null
			private val iterator = sequence.iterator()
			// -1: not computed yet, 0: finished, 1: pendingItem is ready
			private var state = -1

			// Skips items that fail the predicate
			private fun advance() {
				while (iterator.hasNext()) {
					val item = iterator.next()
					if (predicate.invoke(item)) {
						state = 1
						pendingItem = item
						return
					}
				}
				// The source is exhausted, so iteration is finished.
				state = 0
			}

			override fun hasNext(): Boolean {
				if (state == -1) advance()
				return state == 1
			}

			override fun next(): T {
				if (state == -1) advance()
				// next() may be called without hasNext(). It computes the item itself and throws
				// once finished.
				if (state == 0) throw kotlin.NoSuchElementException()
				@Suppress("UNCHECKED_CAST")
				val item = pendingItem as T
				// Clearing the reference keeps the iterator from holding the returned item.
				pendingItem = null
				state = -1
				return item
			}
		}
		return r
	}
}
