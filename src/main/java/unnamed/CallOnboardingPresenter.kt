/*
 * Drives a number-adding screen. It logs analytics when created and on the add button, then hands
 * the permission step to the view. A picked number is saved through ChildPhoneHelper. For a watch,
 * the result code of updateWatchPhone selects success or one of several alerts. Both success paths
 * close dialog "17" and show dialog 18.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.appconfig.common.R
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class CallOnboardingPresenter(
    dependency: BasePresenterDependency,
    private val childrenUtils: ChildRepository2,
    private val childPhoneHelper: ChildPhoneHelper
) : BasePresenter<CallOnboardingView>(dependency) {

    /**
     * Success navigation is posted through this main-looper handler, so it runs on the main thread
     * as a later message instead of inside the coroutine.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        analytics.track(AnalyticsEvent.Empty("number_adding_screen"))
    }

    fun onAddButtonClick(){
        analytics.track(AnalyticsEvent.Empty("number_adding_button"))
        view?.onPermissionClick()
    }

    fun pickChildPhone(phone: String) {
        viewModelScope.launch {
            val child = childrenUtils.getChild()

            // For a non-watch child, savePhone returns no code, so this branch always goes on to
            // success.
            if (!child.isWatch()) {
                childPhoneHelper.savePhone(phone)
                child.devicePhoneNumber = phone
                handler.post { notifySuccessSecond() }
            } else {
                // Result code of sending the number to the watch
                when (childPhoneHelper.updateWatchPhone(phone)) {
                    // Only code 0 stores the number on the child. Codes 3, -121323 and -121324
                    // show their own alerts, and any other code shows a generic one.
                    0 -> {
                        child.devicePhoneNumber = phone
                        handler.post { notifySuccessFirst() }
                    }

                    3 -> view?.showAlert(
                        R.string.parent_app_title,
                        org.nordatra.strings.R.string.error_05
                    )

                    -121323 -> view?.showAlert(
                        R.string.parent_app_title,
                        org.nordatra.strings.R.string.app_error_server
                    )

                    -121324 -> view?.showAlert(
                        R.string.parent_app_title,
                        org.nordatra.strings.R.string.app_error_network
                    )

                    else -> view?.showAlert(
                        R.string.parent_app_title,
                        org.nordatra.strings.R.string.wattach_11
                    )
                }
            }
        }
    }

    private fun notifySuccessFirst() {
        navigator?.closeDialogByTag("17")
        navigator?.showDialog(18)
    }

    private fun notifySuccessSecond() {
        navigator?.closeDialogByTag("17")
        navigator?.showDialog(18)
    }


}
