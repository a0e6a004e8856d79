package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.nordatra.appusage.parent.impl.R
import org.nordatra.commonds.TextCombo

/**
 * Binding of fragment_app_usage_overlay: the overlay's title, its "check in app" button and close.
 */
class FragmentAppUsageOverlayBinding private constructor(
    private val rootView: View,
    val buttonCheckInApp: TextView,
    val buttonClose: View,
    val title: TextCombo,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAppUsageOverlayBinding {
            val root = inflater.inflate(R.layout.fragment_app_usage_overlay, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentAppUsageOverlayBinding = FragmentAppUsageOverlayBinding(
            rootView,
            rootView.findViewById(R.id.buttonCheckInApp),
            rootView.findViewById(R.id.buttonClose),
            rootView.findViewById(R.id.title),
        )
    }
}
