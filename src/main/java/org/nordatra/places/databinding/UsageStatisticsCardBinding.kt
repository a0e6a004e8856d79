package org.nordatra.places.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.FlexboxLayout
import org.nordatra.places.R
import org.nordatra.places.presentation.screen.placeHistory.list.stats.HorizontalDiagramView
import unnamed.required

/**
 * Binding of usage_statistics_card, a merge layout that fills the card it is inflated into.
 */
internal class UsageStatisticsCardBinding private constructor(
    private val rootView: ViewGroup,
    val loadingLayout: View,
    val contentContainer: View,
    val totalTimerText: TextView,
    val percentageText: TextView,
    val diagram: HorizontalDiagramView,
    val tagsContainer: FlexboxLayout,
    val seeMore: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): UsageStatisticsCardBinding {
            inflater.inflate(R.layout.usage_statistics_card, parent)
            return UsageStatisticsCardBinding(
                parent,
                parent.required(R.id.loadingLayout),
                parent.required(R.id.contentContainer),
                parent.required(R.id.totalTimerText),
                parent.required(R.id.percentageText),
                parent.required(R.id.diagram),
                parent.required(R.id.tagsContainer),
                parent.required(R.id.seeMore),
            )
        }
    }
}
