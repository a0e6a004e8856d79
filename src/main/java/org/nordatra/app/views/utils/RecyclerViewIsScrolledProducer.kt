/*
 * Publishes whether the RecyclerView is scrolled past its start, beginning at false and rechecking
 * on every scroll callback. Callers must also call onRecyclerViewDataChanged after the content
 * changes.
 */
package org.nordatra.app.views.utils

import androidx.recyclerview.widget.RecyclerView
import ru.hnau.jutils.producer.DataProducer

class RecyclerViewIsScrolledProducer(
        private val recyclerView: RecyclerView
) : DataProducer<Boolean>(false) {

    private val onScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            checkIsScrolled()
        }

    }

    init {
        recyclerView.addOnScrollListener(onScrollListener)
    }

    fun onRecyclerViewDataChanged() = checkIsScrolled()

    private fun checkIsScrolled() {
        val scrolled = recyclerView.isScrolled
        // An equal result leaves data untouched, so repeated scrolls in the same state do not
        // reassign it.
        if (data != scrolled) {
            data = scrolled
        }
    }

}
