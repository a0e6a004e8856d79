/*
 * Property delegate that reads a Boolean from a fragment's arguments under the given key, or under
 * the property name if no key is given, and uses the default when the entry is absent.
 */
package org.nordatra.app.newarch.screen.todoparent.createtask

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class BooleanArgumentDelegate(
    private val key: String? = null,
    private val defaultValue: Boolean? = null,
) : ReadOnlyProperty<Fragment, Boolean> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Boolean {
        val propertyKey = key ?: property.name
        val value = thisRef.arguments?.get(propertyKey) ?: defaultValue

        return if (value is Boolean?) {
            value as Boolean
        } else {
            // Reached when the entry under the key holds a value of another type, such as a
            // String.
            throw ClassCastException("Property for $propertyKey has different class type")
        }
    }
}
