package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.nordatra.app.R

/**
 * The close-goal sheet's views in fragment_finish_goal, under the names the sheet gives them: the
 * goal's title and price, the star icon, the status line and hint, the close and dismiss buttons.
 */
class FragmentFinishGoalBinding private constructor(private val rootView: View) : ViewBinding {
    val goalTitle: TextView = rootView.findViewById(R.id.title)
    val goalPoints: TextView = rootView.findViewById(R.id.reward)
    val pointsIcon: ImageView = rootView.findViewById(R.id.stars)
    val goalStatus: TextView = rootView.findViewById(R.id.description)
    val closeGoalHint: TextView = rootView.findViewById(R.id.description2)
    val closeGoalButton: TextView = rootView.findViewById(R.id.closeButton)
    val dismissButton: TextView = rootView.findViewById(R.id.editButton)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentFinishGoalBinding(view)
    }
}
