package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import org.nordatra.tenetds.R

/**
 * Holds the loader, icon and message of dialog_selfclose.
 */
class SelfcloseBinding private constructor(
    private val rootView: FrameLayout,
    val progress: ProgressBar,
    val title: TextView,
    val vDialogIcon: ImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): SelfcloseBinding {
            val root = inflater.inflate(R.layout.dialog_selfclose, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): SelfcloseBinding = SelfcloseBinding(
            rootView as FrameLayout,
            rootView.required(R.id.progress),
            rootView.required(R.id.title),
            rootView.required(R.id.vDialogIcon),
        )
    }
}

/**
 * Finds a child that a binding needs; a missing one fails with its resource name, as generated
 * bindings do.
 */
internal fun <T : View> View.required(id: Int): T = ViewBindings.findChildViewById(this, id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
