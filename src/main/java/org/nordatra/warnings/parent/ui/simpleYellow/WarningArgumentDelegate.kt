/*
 * Reads the screen's Warning from the fragment's arguments, under the given key or the property
 * name, and re-reads the Bundle on every call.
 */
package org.nordatra.warnings.parent.ui.simpleYellow

import androidx.fragment.app.Fragment
import org.nordatra.warnings.parent.api.model.Warning as ScreenWarning
import kotlin.reflect.KProperty

internal class WarningArgumentDelegate(
    private val key: String?,
    private val defaultValue: ScreenWarning?
) : (Fragment, KProperty<*>) -> ScreenWarning {

    override fun invoke(thisRef: Fragment, property: KProperty<*>): ScreenWarning {
        val mKey = key ?: property.name
        var ret: Any? = defaultValue
        // A missing or null entry leaves the default in place.
        thisRef.arguments?.get(mKey)?.let { ret = it }

        // Any other stored type throws a ClassCastException that names the key.
        if (ret != null && ret !is ScreenWarning) {
            throw ClassCastException("Property for $mKey has different class type")
        }

        return ret as ScreenWarning
    }
}
