package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import org.nordatra.map.view.MapContainer
import org.nordatra.places.old.safeareas.create.CreateLocationMapOverlay

/**
 * Binding of fragment_create_safe_area, the safe area editor: the map with the area's circle over
 * it and its two camera buttons, the name and address fields, the categories, the create, save and
 * delete buttons, and the error and loading blocks (included layouts).
 */
class FragmentCreateSafeAreaBinding private constructor(
    private val rootView: View,
    val contentContainer: View,
    val mapContainer: MapContainer,
    val createLocationMapOverlay: CreateLocationMapOverlay,
    val centerButton: View,
    val resetButton: View,
    val nameInput: EditText,
    val addressText: EditText,
    val categoriesList: RecyclerView,
    val createButton: View,
    val saveButton: View,
    val deleteButton: View,
    val errorView: ErrorBinding,
    val loadingView: LoadingBinding,
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** Binding of create_safe_area_error. */
    class ErrorBinding(private val rootView: View, val backButton: View) : ViewBinding {
        override fun getRoot(): View = rootView
    }

    /** Binding of create_safe_area_loading. */
    class LoadingBinding(private val rootView: View) : ViewBinding {
        override fun getRoot(): View = rootView
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentCreateSafeAreaBinding {
            val root = inflater.inflate(R.layout.fragment_create_safe_area, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentCreateSafeAreaBinding {
            val error = rootView.required<View>(R.id.errorView)
            return FragmentCreateSafeAreaBinding(
                rootView,
                rootView.required(R.id.contentContainer),
                rootView.required(R.id.mapContainer),
                rootView.required(R.id.createLocationMapOverlay),
                rootView.required(R.id.centerButton),
                rootView.required(R.id.resetButton),
                rootView.required(R.id.nameInput),
                rootView.required(R.id.addressText),
                rootView.required(R.id.categoriesList),
                rootView.required(R.id.createButton),
                rootView.required(R.id.saveButton),
                rootView.required(R.id.deleteButton),
                ErrorBinding(error, error.required(R.id.backButton)),
                LoadingBinding(rootView.required(R.id.loadingView)),
            )
        }
    }
}
