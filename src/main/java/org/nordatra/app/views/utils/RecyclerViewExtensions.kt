package org.nordatra.app.views.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * True when the list is moved off its start. Any layout manager that is not a LinearLayoutManager
 * throws NotImplementedError.
 */
val RecyclerView.isScrolled: Boolean
    get() {
        val layoutManager = this.layoutManager as? LinearLayoutManager ?: throw NotImplementedError("val RecyclerView.isScrolled: Boolean implemented onlt for LinearLayoutManager")
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        if (firstVisibleItem > 0) {
            return true
        }

        // No view for position 0 here means the list is empty or not laid out, which counts as not scrolled.
        val firstItemViews = layoutManager.findViewByPosition(0) ?: return false
        val current = if (layoutManager.orientation == RecyclerView.VERTICAL) {
            layoutManager.getDecoratedTop(firstItemViews)
        } else {
            layoutManager.getDecoratedLeft(firstItemViews)
        }
        // A decorated edge below zero means item 0 is partly out of view, e.g. top -12 gives true
        // and 0 gives false.
        return current < 0
    }
