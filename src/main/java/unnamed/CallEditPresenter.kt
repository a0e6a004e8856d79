/*
 * Presenter for a screen that shows one child's phone number and lets the user call it or replace
 * it. Tracking fires on construction and on each user action, and the place is tagged by canCall.
 * When the view attaches, it gets the stored phone. A picked number goes through updateWatchPhone
 * for watch children, and the returned code is turned into either an error dialog or a shown
 * phone; other children have it saved via savePhone and shown at once. onDestroyView closes the
 * screen and clears the navigator stack.
 */
package unnamed

import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.appconfig.common.R

class CallEditPresenter(
    dependency: PresenterDependency,
    private val canCall: Boolean,
    private val childrenUtils: ChildrenUtils,
    private val childPhoneHelper: ChildPhoneHelper,
) : BasePresenter<CallEditView>(dependency) {

    /**
     * Nullable so onDestroyView can drop it; after the first call, later calls skip clearStack.
     */
    private var router: Navigator? = dependency.navigator

    init {
        tracker.track(
            AnalyticsEvent.Map(
                "succeed_phone_adding_screen",
                mapOf(
                    "succeed_phone_adding_screen" to if (canCall) {
                        "main_screen"
                    } else {
                        "child_settnings"
                    },
                ),
            )
        )
    }

    override fun attachView(view: CallEditView) {
        super.attachView(view)

        view.setPhone(childPhoneHelper.getPhone())
    }

    fun onDestroyView() {
        view?.closeScreen()
        router?.clearStack()
        router = null
    }

    fun callChildNow() {
        tracker.track(AnalyticsEvent.Empty("call_child_now"))
        view?.callPhone(childPhoneHelper.getPhone())
    }

    fun changePhoneNumber() {
        tracker.track(
            AnalyticsEvent.Map(
                "change_phone_number_now",
                mapOf(
                    "change_phone_place" to if (canCall) {
                        "main_screen"
                    } else {
                        "child_settnings"
                    },
                ),
            )
        )

        view?.showPhoneEditor()
    }

    fun onPhonePick(phone: String) {
        // The suspend update runs in viewModelScope, and view is read only after it returns, so if
        // no view is attached by then the result is dropped.
        viewModelScope.launch {
            if (childrenUtils.getSelectedChild().isWatch()) {
                val error = childPhoneHelper.updateWatchPhone(phone)
                when (error) {
                    3 -> {
                        view?.showErrorDialog(
                            R.string.parent_app_title,
                            org.nordatra.strings.R.string.error_05,
                        )
                    }

                    -121324 -> {
                        view?.showErrorDialog(
                            R.string.parent_app_title,
                            org.nordatra.strings.R.string.app_error_network,
                        )
                    }

                    -121323 -> {
                        view?.showErrorDialog(
                            R.string.parent_app_title,
                            org.nordatra.strings.R.string.app_error_server,
                        )
                    }

                    // Only code 0 updates the shown phone; 3, the two negative codes and every
                    // other value leave it as it was and show a dialog.
                    0 -> {
                        view?.setPhone(phone)
                    }

                    else -> {
                        view?.showErrorDialog(
                            R.string.parent_app_title,
                            org.nordatra.strings.R.string.wattach_11,
                        )
                    }
                }
            } else {
                // Non-watch children have no result to check: the number is saved and shown
                // directly.
                childPhoneHelper.savePhone(phone)
                view?.setPhone(phone)
            }
        }
    }
}
