/*
 * Abstract typed lookup: get returns the value typed by its StoreKey and contains tests for
 * presence. The private constructor limits subclasses to classes declared inside it.
 */
package unnamed

abstract class KeyedStore private constructor() {

    abstract fun <T> get(key: StoreKey<T>): T

    abstract operator fun contains(key: StoreKey<*>): Boolean

}
