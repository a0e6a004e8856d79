package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.nordatra.app.R

/** The views of activity_sample_mvi. */
class ActivitySampleMviBinding private constructor(
    private val rootView: FrameLayout,
    val loader: ProgressBar,
    val title: TextView,
    val loadingButton: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivitySampleMviBinding {
            val root = inflater.inflate(R.layout.activity_sample_mvi, null, false) as FrameLayout
            return ActivitySampleMviBinding(
                root,
                root.findViewById(R.id.loader),
                root.findViewById(R.id.title),
                root.findViewById(R.id.loadingButton),
            )
        }
    }
}
