/*
 * Property delegate that reads a Boolean from a Fragment's arguments bundle on every access.
 */
package org.nordatra.app.activityes.launcher.splash

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

class BooleanArgumentDelegate(private val key: String?, private val defaultValue: Boolean) {

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): Boolean {
        // A null key falls back to the property's own name.
        val key = key ?: property.name
        // Missing arguments, a missing key or a null entry yield defaultValue; a stored
        // non-Boolean reaches the throw below.
        val value = thisRef.arguments?.get(key) ?: defaultValue
        if (value is Boolean) {
            return value
        } else {
            throw ClassCastException("Property for $key has different class type")
        }
    }
}
