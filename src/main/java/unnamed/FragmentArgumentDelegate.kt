package unnamed

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/** A fragment property read from its arguments by the given reader (one of the `*Delegate` readers). */
class FragmentArgumentDelegate<T>(private val read: (Fragment, KProperty<*>) -> T) {
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T = read(thisRef, property)
}
