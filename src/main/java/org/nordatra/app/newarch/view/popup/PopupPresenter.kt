/*
 * Base presenter for popups that reports open, close and page changes to an optional analytics
 * callback set by subclasses; while it is null, nothing is reported.
 */
package org.nordatra.app.newarch.view.popup

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

abstract class PopupPresenter<I : PopupItem, V : PopupView<I>>(dependency: BasePresenterDependency) : BasePresenter<V>(dependency) {

    protected var analyticsCallback: PopupAnalyticsCallback<I>? = null

    override fun attach(view: V) {
        super.attach(view)
        analyticsCallback?.actionOpen()
    }

    abstract fun getItem(position: Int): I?

    open fun onClose() {
        analyticsCallback?.actionClose()
    }

    open fun onPageSelected(position: Int) {
        // A position for which getItem returns null sends no page-change event.
        getItem(position)?.let { analyticsCallback?.actionChangePage(it) }
    }

    open fun nextPage() {
        // nothing
    }
}
