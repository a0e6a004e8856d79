package org.nordatra.statistics.parent.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.nordatra.statistics.parent.R

/** Binding of statistic_menu_item: the statistics menu row's new-data pin and its time label. */
class StatisticMenuItemBinding private constructor(
    private val rootView: View,
    val statisticParentMenuPin: View,
    val statisticParentMenuTime: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StatisticMenuItemBinding {
            val view = inflater.inflate(R.layout.statistic_menu_item, parent, false)
            if (attachToParent) parent?.addView(view)
            return StatisticMenuItemBinding(
                view,
                view.findViewById(R.id.statisticParentMenuPin),
                view.findViewById(R.id.statisticParentMenuTime),
            )
        }
    }
}
