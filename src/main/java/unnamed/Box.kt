/*
 * Holds one mutable value of type T, null until assigned.
 */
package unnamed

class Box<T> {
    var value: T? = null
}
