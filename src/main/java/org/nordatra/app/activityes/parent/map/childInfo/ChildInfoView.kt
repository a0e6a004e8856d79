package org.nordatra.app.activityes.parent.map.childInfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.map.childInfo.bottom.BottomView
import org.nordatra.app.activityes.parent.map.childInfo.bottom.DetailsBottomView
import org.nordatra.app.activityes.parent.map.childInfo.bottom.ListBottomView
import org.nordatra.app.activityes.parent.map.childInfo.top.DetailsTopView
import org.nordatra.app.activityes.parent.map.childInfo.top.ListTopView
import org.nordatra.app.activityes.parent.map.childInfo.top.TopView
import org.nordatra.app.classes.isConnectingWatch
import org.nordatra.app.databinding.ViewChildInfoBinding
import org.nordatra.family.parent.Child
import org.nordatra.warnings.parent.api.model.Warning

/**
 * A child's card: name, photo and battery on top, its status (location, warning or a watch still
 * connecting) below. The childInfoView_mode attribute picks the children list's short form (0, the
 * default) or the map screen's detailed one (1).
 */
class ChildInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val binding = ViewChildInfoBinding.inflate(LayoutInflater.from(context), this, true)

    private val isDetails: Boolean = context.obtainStyledAttributes(attrs, R.styleable.ChildInfoView).run {
        try {
            getInt(R.styleable.ChildInfoView_childInfoView_mode, MODE_LIST) == MODE_DETAILS
        } finally {
            recycle()
        }
    }

    private val topView: TopView = if (isDetails) DetailsTopView(context) else ListTopView(context)
    private val bottomView: BottomView = if (isDetails) DetailsBottomView(context) else ListBottomView(context)

    init {
        binding.topAndBottomContainer.orientation = LinearLayout.VERTICAL
        binding.topAndBottomContainer.addView(topView)
        binding.topAndBottomContainer.addView(bottomView)
    }

    private var shown: Pair<Child, Warning?>? = null

    /** Shows the last child set again (its times and states as they are now). */
    fun refresh() {
        shown?.let { (child, warning) -> setChild(child, warning) }
    }

    fun setChild(child: Child, warning: Warning?) {
        shown = child to warning
        val status = when {
            child.isConnectingWatch -> ChildStatus.CONNECTING_WATCH
            warning != null -> ChildStatus.HAS_WARNINGS
            else -> ChildStatus.GOOD_LOCATION
        }
        topView.setContent(child, warning)
        bottomView.setContent(child, warning, status)
    }

    private companion object {
        const val MODE_LIST = 0
        const val MODE_DETAILS = 1
    }
}
