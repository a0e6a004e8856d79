package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import org.nordatra.commonds.TextCombo
import org.nordatra.places.R
import org.nordatra.tenetds.classic.GraphicBlock

/**
 * Binding of fragment_place_history: the toolbar, the list in its pull-to-refresh, the no-data and
 * error blocks (included layouts) and the notifications button at the bottom.
 */
class FragmentPlaceHistoryBinding private constructor(
    private val rootView: View,
    val toolbar: MaterialToolbar,
    val refresh: SwipeRefreshLayout,
    val recycler: RecyclerView,
    val noDataLayout: PlaceHistoryNoDataBinding,
    val placesErrorBlockLayout: PlaceHistoryErrorBlockBinding,
    val loaderLayout: View,
    val turnOnNotifications: MaterialButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    /** Binding of place_history_no_data. */
    class PlaceHistoryNoDataBinding(
        private val rootView: View,
        val graphicBlock: GraphicBlock,
        val textBlock: TextCombo,
        val button: MaterialButton,
    ) : ViewBinding {
        override fun getRoot(): View = rootView
    }

    /** Binding of place_history_error_block. */
    class PlaceHistoryErrorBlockBinding(
        private val rootView: View,
        val placeBlockGraphic: GraphicBlock,
        val placeBlockText: TextCombo,
        val button: MaterialButton,
    ) : ViewBinding {
        override fun getRoot(): View = rootView
    }

    companion object {
        @JvmStatic
        fun bind(rootView: View): FragmentPlaceHistoryBinding {
            val noData = rootView.required<View>(R.id.noDataLayout)
            val error = rootView.required<View>(R.id.placesErrorBlockLayout)
            return FragmentPlaceHistoryBinding(
                rootView,
                rootView.required(R.id.toolbar),
                rootView.required(R.id.refresh),
                rootView.required(R.id.recycler),
                PlaceHistoryNoDataBinding(noData, noData.required(R.id.graphicBlock), noData.required(R.id.textBlock), noData.required(R.id.button)),
                PlaceHistoryErrorBlockBinding(
                    error, error.required(R.id.placeBlockGraphic), error.required(R.id.placeBlockText), error.required(R.id.button),
                ),
                rootView.required(R.id.loaderLayout),
                rootView.required(R.id.turnOnNotifications),
            )
        }
    }
}
