/*
 * Deprecated contract for adapters that hold a mutable list of T and can add, insert, remove,
 * clear and expose all items.
 */
package org.nordatra.app.newarch.base.list.interfaces

@Deprecated(message = "Use androidx.recyclerview.widget.ListAdapter instead")
interface ListAdapter<T> {
    fun add(newItem: T)
    fun add(newItems: List<T>?)
    fun addAtPosition(pos: Int, newItem: T)
    fun remove(position: Int)
    fun clearAll()
    fun getAllItems(): MutableList<T>
}
