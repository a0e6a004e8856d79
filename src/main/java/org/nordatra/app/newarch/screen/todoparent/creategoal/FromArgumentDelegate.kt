package org.nordatra.app.newarch.screen.todoparent.creategoal

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/**
 * Reads a [String] from the fragment arguments, using the property name when no key is given.
 */
internal class FromArgumentDelegate(
    private val key: String? = null,
    private val defaultValue: Any? = null,
) : (Fragment, KProperty<*>) -> String? {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): String? {
        val key = this.key ?: property.name
        // A missing key or stored null falls back to defaultValue.
        val value = thisRef.arguments?.get(key) ?: defaultValue
        // Null is returned as is; any other non-String value throws ClassCastException naming the
        // key.
        if (value != null && value !is String) {
            throw ClassCastException("Property for $key has different class type")
        }

        return value as String?
    }
}
