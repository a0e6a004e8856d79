/*
 * Presents the screen shown when binding a watch may have failed because of a mistyped number. It
 * shows the grouped IMEI, lets the user go back or return to IMEI entry, and retries the binding
 * with the same IMEI and phone. connectWatch turns loading on, resolves a user, asks the
 * repository to bind the device and records the response for analytics. It then routes by
 * ConnectionStatus to the success callback or to one of several dialogs, each shown under its own
 * tag, and passes the subscription to addDisposable.
 */
package org.nordatra.app.newarch.screen.watch.inputerror

import kotlinx.coroutines.runBlocking
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.screen.watch.error.WatchErrorFragment
import org.nordatra.app.newarch.screen.watch.notsupported.NotSupportedFragment
import org.nordatra.app.newarch.screen.watch.operator.DetectOperatorFragment
import unnamed.AppSchedulers
import unnamed.AuthenticationInteractor
import unnamed.BasePresenter
import unnamed.ChildrenInteractor
import unnamed.ChildrenUtils
import unnamed.ConnectionStatus
import unnamed.InputErrorView
import unnamed.Logger
import unnamed.Preferences
import unnamed.PresenterDependency
import unnamed.UserProvider
import unnamed.WarningReason
import unnamed.WatchRepository
import unnamed.en1
import unnamed.qjb

class InputErrorPresenter(
    dependency: PresenterDependency,
    private val repository: WatchRepository,
    private val preferences: Preferences,
    private val imei: String,
    private val phone: String,
    private val childrenInteractor: ChildrenInteractor,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val childrenUtils: ChildrenUtils
) : BasePresenter<InputErrorView>(dependency) {

    override fun attachView(view: InputErrorView) {
        super.attachView(view)
        // Splits the number into space-separated groups for display
        val formattedImei = when (imei.length) {
            // A 10-character value such as "1234567890" becomes "123 456 7890", and any other
            // length is split 3-3-3-3-rest, so "123456789012345" becomes "123 456 789 012 345".
            10 -> "${imei.substring(0, 3)} ${imei.substring(3, 6)} ${imei.substring(6)}"
            else -> "${imei.substring(0, 3)} ${imei.substring(3, 6)} ${imei.substring(6, 9)} ${imei.substring(9, 12)} ${imei.substring(12)}"
        }
        view.showImei(formattedImei)
    }

    fun onBackClick() {
        // Back clears the whole navigation stack, while editing only pops back to the screen
        // tagged "watch_imei".
        navigator?.clearStack()
    }

    fun onImeiEditRequested() {
        navigator?.popUntilTag("watch_imei")
    }

    fun onContinueClick() {
        connectWatch(phone)
    }

    fun openImeiScreen() {
        navigator?.popUntilTag("watch_imei")
    }

    fun showInputError() {
        view?.showWarning(WarningReason.INPUT_ERROR)
    }

    private fun connectWatch(phone: String) {
        view?.setLoading(true)
        // The binding always uses the IMEI given at construction, with the phone passed in by
        // onContinueClick.
        loadUser().e(repository.bindDevice(imei, phone))
            .r {
                qjb.v {
                    // The raw status of every bind response is tracked, whether or not it
                    // succeeded.
                    tracker.track(
                        AnalyticsEvent.String("watch_connect_response", it.rawStatus.toString())
                    )
                    if (it.status == ConnectionStatus.SUCCESS) {
                        // Children are refreshed before their ids are read, so the tracked list
                        // includes the child linked to the new watch.
                        childrenInteractor.update()
                        val childIds = childrenInteractor.getChildren().joinToString { child -> child.id }
                        tracker.track(
                            AnalyticsEvent.String("watch_connect_children", childIds)
                        )
                    }
                    return@v it
                }
            }
            .J(AppSchedulers.background())
            .z(AppSchedulers.main())
            .H({
                view?.setLoading(false)
                when (it.status) {
                    ConnectionStatus.SUCCESS -> {
                        // Once the watch is bound, the stored IMEI and phone are cleared.
                        preferences.imei = ""
                        preferences.phone = ""
                        childrenUtils.selectChild(it.childId.toString())
                        view?.onConnected()
                    }
                    ConnectionStatus.OPERATOR_NEED_DETECT -> {
                        navigator?.showDialog(DetectOperatorFragment.newInstance(phone, it.time), "watch_detect_operator", true)
                    }
                    ConnectionStatus.MAYBE_INPUT_ERROR -> {
                        // A possible input error reopens this same dialog with the same IMEI and
                        // phone.
                        navigator?.showDialog(InputErrorFragment.newInstance(imei, phone), "input_error", true)
                    }
                    ConnectionStatus.WATCH_NOT_SUPPORTED -> {
                        navigator?.showDialog(NotSupportedFragment.newInstance(), "not_supported", true)
                    }
                    else -> {
                        // Any status not handled above goes to a generic error dialog that
                        // receives the status itself.
                        val fragment = WatchErrorFragment.newInstance(it.status)
                        navigator?.showDialog(fragment, "watch_error", true)
                    }
                }
            }, {
                // On failure the error is logged and mapped to a message for the view, and loading
                // is turned off here as well.
                Logger.error(it, "Failed to connect watch")
                val message = errorMapper.map(it)
                view?.setLoading(false)
                view?.showConnectError(message)
            })
            .let { addDisposable(it) }
    }

    // Makes sure a user is available before the watch is bound
    private fun loadUser(): en1 = en1.t {
        // The cached user is used if present. Otherwise runBlocking blocks the calling thread
        // until getUser finishes, and getOrNull yields null when that call fails.
        userProvider.get() ?: runBlocking {
            authenticationInteractor.getUser().getOrNull()
        }
    }

}
