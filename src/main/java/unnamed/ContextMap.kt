package unnamed

abstract class ContextMap {
	val values: MutableMap<Key<*>, Any> = LinkedHashMap()

	/**
	 * Returns null when nothing is stored for the key; Empty always returns null.
	 */
	abstract operator fun <T> get(key: Key<T>): T?

	// Holds no values; every lookup yields null.
	object Empty : ContextMap() {
		override operator fun <T> get(key: Key<T>): T? {
			return null
		}
	}

	interface Key<T>
}
