package unnamed

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment argument read by the given reader on every access.
 */
class ArgumentDelegate<T>(
    private val read: (thisRef: Fragment, property: KProperty<*>) -> T
) : ReadOnlyProperty<Fragment, T> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = read(thisRef, property)
}
