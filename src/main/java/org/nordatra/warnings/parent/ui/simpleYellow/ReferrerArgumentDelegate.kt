/*
 * Does the same lookup as the child-id reader, but the result may be null: with no argument and a
 * null default, the property reads null.
 */
package org.nordatra.warnings.parent.ui.simpleYellow

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

internal class ReferrerArgumentDelegate(
    private val key: String?,
    private val defaultValue: String?
) : (Fragment, KProperty<*>) -> String? {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): String? {
        val mKey = key ?: property.name
        var ret: Any? = defaultValue
        thisRef.arguments?.get(mKey)?.let { ret = it }

        // A non-String value, such as an Int, throws instead of reading as null.
        if (ret != null && ret !is String) {
            throw ClassCastException("Property for $mKey has different class type")
        }

        return ret as? String
    }
}
