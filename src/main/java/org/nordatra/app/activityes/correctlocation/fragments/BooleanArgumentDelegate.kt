package org.nordatra.app.activityes.correctlocation.fragments

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/**
 * Reads a Boolean fragment argument by [name], or by the property name when [name] is null.
 * Falls back to [defaultValue] when the argument is absent.
 */
class BooleanArgumentDelegate(
        private val name: String?,
        private val defaultValue: Any?
) : (Fragment, KProperty<*>) -> Boolean {

    override operator fun invoke(thisRef: Fragment, property: KProperty<*>): Boolean {
        val key = name ?: property.name
        // A missing argument, or no arguments bundle at all, falls back to defaultValue.
        val value = thisRef.arguments?.get(key) ?: defaultValue
        // A stored value of the wrong type fails with a message naming the key.
        if (value != null && value !is Boolean) {
            throw ClassCastException("Property for $key has different class type")
        }
        return value as Boolean
    }

}
