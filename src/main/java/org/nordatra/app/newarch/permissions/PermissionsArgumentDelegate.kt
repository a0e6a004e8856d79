package org.nordatra.app.newarch.permissions

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import unnamed.ArgumentDelegate

// Reads a fragment argument by the given key, or by the property name, falling back to the default
inline fun <reified T> argument(field: String? = null, default: T? = null) = ArgumentDelegate(
    { thisRef: Fragment, property: KProperty<*> ->
        val actualKey = field ?: property.name

        // A stored argument wins over the default, even if its type does not match.
        val value = thisRef.arguments?.get(actualKey) ?: default

        // Null passes, so a missing argument with no default yields null. A wrong type fails here
        // and names the key.
        if (value != null && value !is T) {
            throw ClassCastException("Property for $actualKey has different class type")
        }

        value as T
    }
)
