/*
 * Property delegate that reads a Task from a fragment's arguments under the given key, or under
 * the property name if no key is given. An absent entry yields the default, which may be null.
 */
package org.nordatra.app.newarch.screen.todoparent.createtask

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import org.nordatra.app.newarch.model.todo.Task

class TaskArgumentDelegate(
    private val key: String? = null,
    private val defaultValue: Task? = null
) : ReadOnlyProperty<Fragment, Task?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Task? {
        val propertyKey = key ?: property.name
        val value = thisRef.arguments?.get(propertyKey) ?: defaultValue

        return if (value is Task?) {
            value
        } else {
            // Reached when the entry holds something that is not a Task, such as a String stored
            // under the same key.
            throw ClassCastException("Property for $propertyKey has different class type")
        }
    }
}
