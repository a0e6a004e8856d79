package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import org.nordatra.appusage.parent.presentation.AppView

/** Binding of an app's row in the usage lists: the row is the AppView itself. */
class AppUsageItemBinding private constructor(private val rootView: AppView) : ViewBinding {

    override fun getRoot(): AppView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AppUsageItemBinding {
            val root = AppView(inflater.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            if (attachToParent) parent?.addView(root)
            return AppUsageItemBinding(root)
        }
    }
}
