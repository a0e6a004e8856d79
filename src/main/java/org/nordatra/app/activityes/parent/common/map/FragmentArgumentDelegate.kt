/*
 * Reads a fragment argument as a String for a delegated property, keyed by the given name or else
 * the property name, with a default as fallback.
 */
package org.nordatra.app.activityes.parent.common.map

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function2
import kotlin.reflect.KProperty

class FragmentArgumentDelegate(private val name: String?, private val defaultValue: Any?) : Function2<Fragment, KProperty<*>, String> {
    override operator fun invoke(thisRef: Fragment, property: KProperty<*>): String {
        // With name null and a property called title, the key is "title".
        val key = name ?: property.name
        // Falls back to the default when the argument is missing or null
        val value = thisRef.arguments?.get(key) ?: defaultValue
        if (value != null && value !is String) {
            throw ClassCastException("Property for $key has different class type")
        }
        // When both the argument and the default are null, this cast throws.
        return value as String
    }
}
