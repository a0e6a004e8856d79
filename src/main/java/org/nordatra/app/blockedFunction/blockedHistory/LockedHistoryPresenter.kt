/*
 * Presenter for the locked-history screen that reacts only to the back button, by asking the base
 * presenter's navigator to go back.
 */
package org.nordatra.app.blockedFunction.blockedHistory

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class LockedHistoryPresenter(
    dependency: BasePresenterDependency
) : BasePresenter<LockedHistoryContract.View>(dependency), LockedHistoryContract.Presenter {
    override fun clickBackButton() {
        // When navigator is null the tap does nothing.
        navigator?.goBack()
    }
}
