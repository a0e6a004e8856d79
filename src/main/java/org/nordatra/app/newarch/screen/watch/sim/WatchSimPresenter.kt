/*
 * Handles the step where the user enters the watch's SIM phone number and connects the watch
 * identified by the given IMEI. The number is restored from preferences on attach. On Next it is
 * reduced to digits and must have at least ten, otherwise an inline error is shown. Connecting
 * first makes sure a user exists, registering one if none does, and then calls the repository; on
 * success the children list is force-synced before the result reaches the main thread. The result
 * status picks the next step: select the new child and relaunch, detect the operator, report an
 * unsupported watch, or show a generic error dialog.
 */
package org.nordatra.app.newarch.screen.watch.sim

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.WatchConnectResult
import org.nordatra.app.newarch.model.WatchConnectStatus
import org.nordatra.app.newarch.screen.watch.error.WatchErrorFragment
import org.nordatra.app.newarch.screen.watch.notsupported.NotSupportedFragment
import org.nordatra.app.newarch.screen.watch.operator.DetectOperatorFragment
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import timber.log.Timber

class WatchSimPresenter(
    private val imei: String,
    private val repository: WatchRepository,
    private val preferences: Preferences,
    dependency: BasePresenterDependency,
    private val childrenInteractor: ChildrenInteractor,
    private val userManager: UserManager,
    private val childrenUtils: ChildrenUtils
) : BasePresenter<WatchSimContract.View>(dependency), WatchSimContract.Presenter {

    companion object {
        private const val MIN_PHONE_LENGTH = 10
    }

    override fun attach(view: WatchSimContract.View) {
        super.attach(view)
        view.setPhoneNumber(preferences.getWatchPhoneNumber())
    }

    override fun closeStack() {
        navigator?.closeDialogStack()
    }

    override fun onClickNext(rawPhone: String) {
        // Only digits are kept, so "+7 (912) 345-67-89" becomes "79123456789", which has 11 digits
        // and passes the minimum of 10. The raw, formatted text is what goes to preferences and
        // analytics, while the filtered digits go to the server.
        val filteredPhone = filter(rawPhone)
        if (isNumberCorrect(filteredPhone)) {
            preferences.setWatchPhoneNumber(rawPhone)
            analytics.track(AnalyticsEvent.String("watch_connection_on_watch_phone_page_next_clicked", rawPhone))
            analytics.track(AnalyticsEvent.Empty("watch_connection_on_child_for_watch_created"))
            connect(filteredPhone)
        } else {
            view?.showError(context.getString(R.string.askphone_02))
        }
    }

    private fun filter(phone: String): String {
        return phone.replace("[^0-9]".toRegex(), "")
    }

    private fun isNumberCorrect(phone: String): Boolean {
        return phone.length >= MIN_PHONE_LENGTH
    }

    private fun connect(phone: String) {
        view?.showLoading(true)

        val disposable = Completable.fromCallable {
            // The returned user is ignored; this step only registers when getUser returns null. An
            // exception here fails the whole chain before the connect Single is subscribed.
            userManager.getUser() ?: userManager.register()
        }.andThen(
            repository.connect(imei, phone)
        ).flatMap { result ->
            Single.fromCallable {
                analytics.track(AnalyticsEvent.String("watch_connect_response", result.rawStatus.toString()))

                // The sync and the logging run inside this Single on the networking scheduler, so
                // the sync call returns before handleOnNext runs. Child ids are logged joined by
                // ", ".
                if (result.status == WatchConnectStatus.SUCCESS) {
                    childrenInteractor.forceUpdateSync()
                    val children = childrenInteractor.getChildren().joinToString { child: Child -> child.id }
                    analytics.track(AnalyticsEvent.String("watch_connect_children", children))
                }
                result
            }
        }
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({ handleOnNext(phone, it) }, { handleOnError(it) })
        disposeOnCleared(disposable)
    }

    private fun handleOnNext(phone: String, result: WatchConnectResult) {
        view?.showLoading(false)
        when (result.status) {
            WatchConnectStatus.SUCCESS -> {
                // Clearing the stored IMEI and phone means attach will not prefill this number
                // next time. The child id is converted to a string for selection.
                preferences.setWatchIMEI("")
                preferences.setWatchPhoneNumber("")
                childrenUtils.selectChild("${result.childId}")
                view?.showWatchStatusWithRelaunch()
            }
            WatchConnectStatus.OPERATOR_NEED_DETECT -> {
                // The operator detection dialog gets the entered digits and the time from the
                // result.
                navigator?.showDialog(
                    DetectOperatorFragment.newInstance(phone, result.time),
                    "watch_detect_operator",
                    true
                )
            }
            // The input-error screen (InputErrorPresenter) is out of the build: MAYBE_INPUT_ERROR takes the common error.
            WatchConnectStatus.WATCH_NOT_SUPPORTED -> {
                navigator?.showDialog(
                    NotSupportedFragment.newInstance(),
                    "not_supported",
                    true
                )
            }
            else -> {
                // Any remaining status opens the generic error fragment, which is built from that
                // status.
                val fragment = WatchErrorFragment.newInstance(result.status)
                navigator?.showDialog(fragment, "watch_error", true)
            }
        }
    }

    private fun handleOnError(t: Throwable) {
        Timber.e(t, "Failed to connect watch")
        // Thrown errors from registration, the request or the sync end here. The loading indicator
        // is hidden, and the message from errorMessageProvider is shown inline, unlike
        // status-based outcomes, which open dialogs.
        val errorMessage = errorMessageProvider.getErrorMessage(t)
        view?.showLoading(false)
        view?.showError(errorMessage)
    }
}
