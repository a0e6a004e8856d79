/*
 * Drives an add-contact form in one of two modes chosen by args.screenType. On attach it records
 * an analytics event for the mode, sets up the view for that mode, then gives the view two watcher
 * callbacks. Each callback stores the latest typed text and recomputes whether the add button is
 * enabled. Pressing add hands a name and number pair back to the view.
 */
package org.nordatra.app.newarch.screen.watch.addContact

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class WatchAddContactPresenter(dependency: BasePresenterDependency, val args: WatchAddContactArgs) :
    BasePresenter<WatchAddContactContract.View>(dependency), WatchAddContactContract.Presenter {

    private var currentName: String = ""
    private var currentNumber: String = ""

    /**
     * Stores each name change and rechecks the button; only reaches the view through setWatchers
     * in attach.
     */
    private val nameCallback: (String) -> Unit = {
        currentName = it
        enableButtonIfNeed()
    }

    private val numberCallback: (String) -> Unit = {
        currentNumber = it
        enableButtonIfNeed()
    }

    override fun attach(view: WatchAddContactContract.View) {
        super.attach(view)
        when (args.screenType) {
            WatchAddContactType.FROM_ADDRESS_BOOK -> {
                analytics.track(AnalyticsEvent.Empty("watch_settings_v2_add_contact_from_address_book"))
                view.setAsFromAddressBook(args.name, args.number)
            }
            WatchAddContactType.SIMPLE -> {
                analytics.track(AnalyticsEvent.Empty("watch_settings_v2_add_contact_simple"))
                view.setAsSimple()
            }
        }
        // The watchers are installed after the mode setup, so the button state is first computed
        // on the first text change, not on attach.
        view.setWatchers(nameCallback, numberCallback)
        view.setClickListeners()
        view.setTextAddNumberButton()
    }

    private fun enableButtonIfNeed() {
        // FROM_ADDRESS_BOOK needs only a number, so a blank name with "123" enables the button.
        // SIMPLE needs both, so a name of "  " keeps it disabled, because isNotBlank treats
        // whitespace as blank.
        val enabled: Boolean = when (args.screenType) {
            WatchAddContactType.FROM_ADDRESS_BOOK -> {
                currentNumber.isNotBlank()
            }
            WatchAddContactType.SIMPLE -> {
                currentName.isNotBlank() && currentNumber.isNotBlank()
            }
        }

        // When no view is attached the result is dropped.
        view?.setIsEnableButton(enabled)
    }

    override fun onPressedAddContact() {
        when (args.screenType) {
            WatchAddContactType.FROM_ADDRESS_BOOK -> {
                // The result pairs the name passed in args with the typed number, so the typed
                // name is not returned in this mode.
                view?.returnResult(args.name, currentNumber)
            }
            WatchAddContactType.SIMPLE -> {
                // Returns the values from the last watcher callbacks, or empty strings if a field
                // was never typed into.
                view?.returnResult(currentName, currentNumber)
            }
        }
    }

    override fun closeDialogStack() {
        navigator?.closeDialogStack()
    }

}
