/*
 * Reads one String argument from a fragment's Bundle, under the given key or else the property's
 * name, and falls back to the default.
 */
package org.nordatra.warnings.parent.ui.simpleYellow

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

internal class ChildIdArgumentDelegate(
    private val key: String?,
    private val defaultValue: String?
) : (Fragment, KProperty<*>) -> String {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): String {
        val mKey = key ?: property.name
        var ret: Any? = defaultValue
        // A key that is absent or maps to null keeps the default.
        thisRef.arguments?.get(mKey)?.let { ret = it }

        if (ret != null && ret !is String) {
            throw ClassCastException("Property for $mKey has different class type")
        }

        return ret as String
    }
}
