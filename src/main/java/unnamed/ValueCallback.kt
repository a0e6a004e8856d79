/*
 * Callback interface that receives a single value of type T.
 */
package unnamed

interface ValueCallback<T> {
    fun accept(value: T)
}
