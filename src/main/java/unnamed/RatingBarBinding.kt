package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import org.nordatra.tenetds.R

/**
 * Binding of rating_bar, a merge layout of five stars inflated into the rating bar, which is its
 * root.
 */
class RatingBarBinding private constructor(
    private val rootView: View,
    val star1: ImageView,
    val star2: ImageView,
    val star3: ImageView,
    val star4: ImageView,
    val star5: ImageView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): RatingBarBinding {
            inflater.inflate(R.layout.rating_bar, parent)
            return bind(parent)
        }

        @JvmStatic
        fun bind(rootView: View): RatingBarBinding = RatingBarBinding(
            rootView,
            rootView.required(R.id.star1),
            rootView.required(R.id.star2),
            rootView.required(R.id.star3),
            rootView.required(R.id.star4),
            rootView.required(R.id.star5),
        )
    }
}
