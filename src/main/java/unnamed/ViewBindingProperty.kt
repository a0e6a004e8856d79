package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

/**
 * The binding of the fragment's current view, made by [bind] once per view; null while the
 * fragment has no view.
 */
fun <T> Fragment.viewBinding(bind: (View) -> T): ViewBindingProperty<T> = ViewBindingProperty(bind)

class ViewBindingProperty<T>(private val bind: (View) -> T) {
    private var boundView: View? = null
    private var binding: T? = null

    /** Typed as the property is declared, like a map delegate, so both T and T? properties take it. */
    @Suppress("UNCHECKED_CAST")
    operator fun <R : T?> getValue(thisRef: Fragment, property: KProperty<*>): R {
        val view = thisRef.view ?: return null as R
        if (view !== boundView) {
            binding = bind(view)
            boundView = view
        }
        return binding as R
    }
}
