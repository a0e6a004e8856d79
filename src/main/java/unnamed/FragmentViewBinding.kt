package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The fragment's view binding, bound once per view: null before onCreateView and after the view is
 * destroyed, so callers use `binding?.` outside the view's lifetime.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T?> =
    FragmentViewBindingProperty(bind)

class FragmentViewBindingProperty<T : ViewBinding>(
    private val bind: (View) -> T
) : ReadOnlyProperty<Fragment, T?> {

    private var boundView: View? = null
    private var binding: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        val view = thisRef.view
        if (view !== boundView) {
            boundView = view
            binding = view?.let(bind)
        }
        return binding
    }
}
