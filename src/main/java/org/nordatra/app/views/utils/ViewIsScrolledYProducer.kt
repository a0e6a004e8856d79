/*
 * Publishes true while the view's vertical scroll offset is above zero. Below API 23 it listens
 * through the ViewTreeObserver, which reports scrolls anywhere in the tree. From API 23 it sets
 * the view's own listener, which replaces any other listener set there.
 */
package org.nordatra.app.views.utils

import android.os.Build
import android.view.View
import ru.hnau.jutils.producer.DataProducer

class ViewIsScrolledYProducer(private val view: View) :
    DataProducer<Boolean>(false) {

    init {
        addOnScrollChangedListener()
    }

    private fun addOnScrollChangedListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.viewTreeObserver.addOnScrollChangedListener(::onScrollChanged)
        } else {
            view.setOnScrollChangeListener(::onScrollChanged)
        }
    }

    private fun onScrollChanged() {
        data = view.scrollY > 0
    }

    private fun onScrollChanged(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) = onScrollChanged()

}
