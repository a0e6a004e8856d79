package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import org.nordatra.tenetds.R
import org.nordatra.tenetds.classic.RatingBar

/**
 * Binding of view_popup_cloud, a merge layout inflated into the PopupCloudView, which is its root.
 */
class ViewPopupCloudBinding private constructor(
    private val rootView: View,
    val buttons: LinearLayoutCompat,
    val close: ImageView,
    val input: EditText,
    val message: TextView,
    val ratingBar: RatingBar,
    val title: TextView,
    val type: ImageView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ViewPopupCloudBinding {
            inflater.inflate(R.layout.view_popup_cloud, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): ViewPopupCloudBinding = ViewPopupCloudBinding(
            rootView,
            rootView.required(R.id.buttons),
            rootView.required(R.id.close),
            rootView.required(R.id.input),
            rootView.required(R.id.message),
            rootView.required(R.id.ratingBar),
            rootView.required(R.id.title),
            rootView.required(R.id.type),
        )
    }
}
