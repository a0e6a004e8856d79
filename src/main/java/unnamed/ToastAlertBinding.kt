package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.nordatra.styles.parent.R

/**
 * Binding of toast_alert, a merge layout of an icon over a message, inflated into the
 * AlertToastView, which is its root.
 */
class ToastAlertBinding private constructor(
    private val rootView: View,
    val icon: ImageView,
    val text: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ToastAlertBinding {
            inflater.inflate(R.layout.toast_alert, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): ToastAlertBinding = ToastAlertBinding(
            rootView,
            rootView.required(R.id.icon),
            rootView.required(R.id.text),
        )
    }
}
