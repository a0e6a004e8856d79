package unnamed

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import org.nordatra.app.R

/** Binding of child_geo_info: the child's address (loading until it came), five rating stars and the two buttons. */
class ChildGeoInfoBinding private constructor(
    private val rootView: View,
    val geoInfoText: MaterialTextView,
    val loadingView: View,
    val ratingIcon1: ImageView,
    val ratingIcon2: ImageView,
    val ratingIcon3: ImageView,
    val ratingIcon4: ImageView,
    val ratingIcon5: ImageView,
    val positiveButton: MaterialButton,
    val negativeButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): ChildGeoInfoBinding = ChildGeoInfoBinding(
            rootView,
            rootView.required(R.id.geoInfoText),
            rootView.required(R.id.loadingView),
            rootView.required(R.id.ratingIcon1),
            rootView.required(R.id.ratingIcon2),
            rootView.required(R.id.ratingIcon3),
            rootView.required(R.id.ratingIcon4),
            rootView.required(R.id.ratingIcon5),
            rootView.required(R.id.positiveButton),
            rootView.required(R.id.negativeButton),
        )
    }
}
