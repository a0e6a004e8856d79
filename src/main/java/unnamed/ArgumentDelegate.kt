package unnamed

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Fragment argument property: each read runs [read] on the fragment, so the value follows the
 * current arguments.
 */
class ArgumentDelegate<T>(private val read: (Fragment, KProperty<*>) -> T) : ReadOnlyProperty<Fragment, T> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = read(thisRef, property)
}
