/*
 * Supplies fragment String arguments as a property delegate, falling back to a default value.
 */
package org.nordatra.messages.impl.presentation

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

class StringArgumentDelegate(
    private val key: String?,
    private val defaultValue: Any? = null
) : (Fragment, KProperty<*>) -> String {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): String {
        val key = this.key ?: property.name
        // With the key absent and a null default, the final cast to String throws.
        return (thisRef.arguments?.get(key) ?: defaultValue)?.let {
            if (it is String)
                it
            else
                throw ClassCastException("Property for $key has different class type")
        } as String
    }
}
