/*
 * Drives the watch phone-number step. onPhoneNextClicked strips the input to digits, checks its
 * length, saves the raw text and calls connect. connect makes sure a user is loaded, then binds
 * the watch IMEI to the phone through the repository on the io scheduler and logs the response. On
 * success it also refreshes billing and children. It then moves to the main thread to close the
 * screen or open the dialog that matches the status. The saved raw phone is shown whenever a view
 * attaches and is cleared after a successful bind.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.screen.watch.error.WatchErrorFragment
import org.nordatra.app.newarch.screen.watch.inputerror.InputErrorFragment
import org.nordatra.app.newarch.screen.watch.notsupported.NotSupportedFragment
import org.nordatra.app.newarch.screen.watch.operator.DetectOperatorFragment
import org.nordatra.strings.R

class WatchConnectPresenter(
    private val imei: String,
    private val repository: WatchRepository2,
    private val preferences: AppPreferences,
    dependency: Dependency,
    private val childrenInteractor: ChildrenInteractor,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val childrenUtils: ChildRepository2,
    private val billingInteractor: SubscriptionManager
) : BasePresenter<PhoneInputView>(dependency) {

    private fun connect(phone: String) {
        view?.setLoading(true)

        // The user is loaded only for its side effect and its value is discarded. An exception
        // from getUser fails the chain before bindDevice is subscribed.
        val connectCompletable = Completable
            .fromCallable { getUser() }
            .andThen(
                repository.bindDevice(
                    imei = imei,
                    phone = phone
                )
            )

        val disposable = connectCompletable
            .flatMap { connectWatchResponse ->
                Single.fromCallable {
                    // Runs on the io scheduler for every status, before any branch on the result.
                    tracker.track(
                        AnalyticsEvent.String(
                            eventName = "watch_connect_response",
                            eventValue = connectWatchResponse.rawStatus.toString()
                        )
                    )

                    if (connectWatchResponse.status == ConnectionStatus.SUCCESS) {
                        billingInteractor.refreshBilling()
                        childrenInteractor.refreshChildren()

                        // joinToString uses ", " as the separator, so ids a and b are logged as
                        // "a, b".
                        val children = childrenInteractor.children.joinToString { it.id }
                        tracker.track(
                            AnalyticsEvent.String(
                                eventName = "watch_connect_children",
                                eventValue = children
                            )
                        )
                    }

                    connectWatchResponse
                }
            }
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.main())
            .subscribe(
                { connectWatchResponse ->
                    view?.setLoading(false)
                    // Every status not matched below falls through to the generic error dialog,
                    // which receives the status itself.
                    when (connectWatchResponse.status) {
                        ConnectionStatus.SUCCESS -> {
                            // Clearing both stored numbers means the next attachView shows an
                            // empty field instead of the number just bound.
                            preferences.setWatchPhoneNumber("")
                            preferences.setWatchRawPhone("")

                            childrenUtils.selectChild(connectWatchResponse.childId.toString())
                            view?.close()
                        }

                        ConnectionStatus.OPERATOR_NEED_DETECT -> {
                            navigator?.showDialog2(
                                DetectOperatorFragment.newInstance(
                                    phone = phone,
                                    globalTime = connectWatchResponse.time
                                ),
                                "watch_detect_operator",
                                true
                            )
                        }

                        ConnectionStatus.MAYBE_INPUT_ERROR -> {
                            navigator?.showDialog2(
                                InputErrorFragment.newInstance(imei, phone),
                                "input_error",
                                true
                            )
                        }

                        ConnectionStatus.WATCH_NOT_SUPPORTED -> {
                            navigator?.showDialog2(
                                NotSupportedFragment.newInstance(),
                                "not_supported",
                                true
                            )
                        }

                        else -> {
                            val fragment = WatchErrorFragment.newInstance(connectWatchResponse.status)
                            navigator?.showDialog2(
                                fragment,
                                "watch_error",
                                true
                            )
                        }
                    }
                },
                { throwable ->
                    Logger.error(throwable, "Failed to connect watch")
                    // The throwable is turned into a user-facing message here, and loading is
                    // turned off on this path as well as on success.
                    val message = resourceProvider.toMessage(throwable)
                    view?.setLoading(false)
                    view?.showError(message)
                }
            )

        // Registers the subscription with the base presenter rather than keeping it in a field.
        addDisposable(disposable)
    }

    // Falls back to a blocking fetch when no user is cached; a failed fetch yields null
    private fun getUser() = userProvider.get()
        ?: runBlocking {
            // runBlocking blocks the calling thread. Here that is the io thread, because getUser
            // runs inside fromCallable when the chain subscribes.
            authenticationInteractor.fetchUser().getOrNull()
        }

    /**
     * Drops every non-digit character; for example "+1 (555) 123-4567" becomes "15551234567",
     * which has 11 digits.
     */
    private fun digitsOnly(rawPhone: String) = rawPhone.replace("[^0-9]".toRegex(), "")

    /**
     * Sets a minimum of 10 digits and no upper bound, so 9 digits fail and 15 pass.
     */
    private fun isValidLength(phoneNumber: String) = phoneNumber.length >= 10

    fun onPhoneNextClicked(rawPhone: String) {
        val phone = digitsOnly(rawPhone)

        if (isValidLength(phone)) {
            // The raw input is saved, not the digits, so attachView can restore exactly what was
            // typed.
            preferences.setWatchRawPhone(rawPhone)

            tracker.track(
                AnalyticsEvent.String(
                    eventName = "watch_connection_on_watch_phone_page_next_clicked",
                    eventValue = rawPhone
                )
            )
            tracker.track(
                AnalyticsEvent.Empty(
                    eventName = "watch_connection_on_child_for_watch_created"
                )
            )
            connect(phone)
        } else {
            // A number that is too short makes no network call and saves nothing.
            view?.showError(context.getString(R.string.askphone_02))
        }
    }

    override fun attachView(view: PhoneInputView) {
        super.attachView(view)
        // Refills the field from the raw phone saved by onPhoneNextClicked.
        view.showPhoneNumber(preferences.getWatchRawPhone())
    }

    fun onBackClicked() {
        navigator?.clearStack()
    }

    companion object
}
