package unnamed

/**
 * Returns a new ThreadLocal with no initial value, so each thread reads null until it sets one.
 */
fun <T> newThreadLocal(name: ThreadLocalName): ThreadLocal<T> = ThreadLocal<T>()
