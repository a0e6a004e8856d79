/*
 * Shows each tab with a custom view, bolding the selected tab's label and hiding the dividers next
 * to it. setTabs builds the tabs, selects one and refreshes the labels, then registers a listener
 * so each later selection runs the same refresh. The height is fixed at 36 dp whatever size the
 * parent offers.
 */
package org.nordatra.tenetds.classic

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.nordatra.tenetds.R
import unnamed.DimensionUtils

class SelectorView(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {

    /**
     * The span covers all the appended text: start is 0 on the new builder and the end is its
     * final length.
     */
    private fun boldLabel(text: String): CharSequence {
        return SpannableStringBuilder().apply {
            val start = length
            val style = StyleSpan(Typeface.BOLD)
            append(text)
            setSpan(style, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    private fun plainLabel(text: String): CharSequence {
        // A fresh copy with its spans cleared, so a label that was bold loses its style.
        return SpannableStringBuilder(text).apply { clearSpans() }
    }

    private fun updateTabLabels() {
        for (idx in 0 until tabCount) {
            // An index with no tab is skipped.
            val tab = getTabAt(idx) ?: continue
            val label = tab.view.findViewById<TextView>(android.R.id.text1)
            label.text = when (tab.isSelected) {
                true -> boldLabel(tab.text.toString())
                false -> plainLabel(tab.text.toString())
            }
            // The divider is hidden after the last tab and around the selected one
            val endDivider = tab.view.findViewById<View>(R.id.endDivider)
            // With four tabs and tab 1 selected, tabs 0, 1 and 3 hide their divider and only tab 2
            // shows it.
            endDivider.visibility = if (tab.position == tabCount - 1 ||
                tab.position == selectedTabPosition ||
                tab.position == selectedTabPosition - 1
            ) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Tabs are appended to any already present, and each call registers one more listener.
     */
    fun setTabs(tabs: List<String>, selectedTabIndex: Int = 0) {
        tabs.forEach {
            val tab = newTab()
                .setCustomView(R.layout.view_selector_custom_tab)
                .setText(it)
            addTab(tab)
        }
        selectTab(getTabAt(selectedTabIndex))
        // The listener is added only after the first selection, so this refresh is called
        // directly.
        updateTabLabels()

        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabLabels()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps the parent's height mode but replaces the size with 36 dp.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                DimensionUtils.dpToPx(36),
                MeasureSpec.getMode(heightMeasureSpec)
            )
        )
    }
}
