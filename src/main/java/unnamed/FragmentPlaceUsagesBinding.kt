package unnamed

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import org.nordatra.appusage.parent.impl.R
import org.nordatra.commonds.TextCombo
import org.nordatra.tenetds.classic.GraphicBlock

/**
 * Binding of fragment_place_usages: the toolbar, the list of apps used in the place with its
 * loader, and the error block (picture, texts, retry).
 */
class FragmentPlaceUsagesBinding private constructor(
    private val rootView: View,
    val toolbar: MaterialToolbar,
    val appsRecycler: RecyclerView,
    val progressBar: ProgressBar,
    val errorLayout: View,
    val errorGraphicBlock: GraphicBlock,
    val errorTextCombo: TextCombo,
    val retryButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): FragmentPlaceUsagesBinding = FragmentPlaceUsagesBinding(
            rootView,
            rootView.findViewById(R.id.toolbar),
            rootView.findViewById(R.id.appsRecycler),
            rootView.findViewById(R.id.progressBar),
            rootView.findViewById(R.id.errorLayout),
            rootView.findViewById(R.id.errorGraphicBlock),
            rootView.findViewById(R.id.errorTextCombo),
            rootView.findViewById(R.id.retryButton),
        )
    }
}
