/*
 * Callbacks the completed-task presenter uses to render state, toggle loading, show errors and
 * report each action's outcome.
 */
package org.nordatra.app.newarch.screen.todoparent.completedpopuptask

import unnamed.BaseView

interface CompletedPopupView : BaseView {
    fun showState(state: CompletedPopupPresenter.CompletedState)
    
    fun onApproved()
    fun onRejected()
    fun onIncomplete()
    fun setLoading(isLoading: Boolean)
    fun showError(message: String)
}
