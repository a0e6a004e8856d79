/*
 * Read-only lookup that yields a value of type T for any given class.
 */
package unnamed

abstract class ClassValueBase<out T> {
    abstract operator fun get(key: Class<*>): T
}
