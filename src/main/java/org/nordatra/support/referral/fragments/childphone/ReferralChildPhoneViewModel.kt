/*
 * Shows a pairing code for a child phone, lets the user copy or share it, and moves on once a
 * child is paired. From construction, a collector mirrors the interactor's current code into
 * display flows and analytics. A second collector on paired children runs only between onStart and
 * onStop, so routing happens only while the screen is started. The copy and share actions read the
 * code flow's current value and do nothing while it is null. One-off dialog and dismiss requests
 * go to the view through eventFlow.
 */
package org.nordatra.support.referral.fragments.childphone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.config.ConfigProvider
import org.nordatra.support.referral.AppConfigProvider
import org.nordatra.support.referral.R
import org.nordatra.support.referral.analytics.ReferralAnalyticsFacade
import org.nordatra.support.referral.clipboard.ClipboardProvider
import org.nordatra.support.referral.domain.ReferralInteractor
import org.nordatra.support.referral.receiver.ReferralShareFrom
import org.nordatra.support.referral.receiver.ReferralShareMode

class ReferralChildPhoneViewModel(
    private val interactor: ReferralInteractor,
    private val clipboardProvider: ClipboardProvider,
    private val configProvider: ConfigProvider,
    private val resourceWrapper: ResourceWrapper,
    val router: ReferralChildPhoneRouter,
    private val appConfigProvider: AppConfigProvider,
    val analyticsFacade: ReferralAnalyticsFacade,
) : ViewModel(),
    ReferralChildPhoneViewOutput {

    /**
     * The app icon and name are read from the config once, when the view model is created, and are
     * not refreshed afterwards.
     */
    override val appIconFlow = MutableStateFlow(configProvider.config.childAppIconUrl)

    override val appNameFlow = MutableStateFlow(configProvider.config.childAppName)

    override val codeFlow = MutableStateFlow<String?>(null)

    override val elapsedTimeFlow = MutableStateFlow<String?>(null)

    override val eventFlow = MutableSharedFlow<ReferralChildPhoneEvent>()

    private var pairedChildJob: Job? = null

    init {
        viewModelScope.launch {
            // This runs for the whole view model lifetime; a null code clears both the code and
            // the elapsed-time flows and skips analytics.
            interactor.childCodeFlow.collect { connectionCode ->
                // Shown with spaces between the characters, e.g. "1 2 3 4"
                codeFlow.value = connectionCode
                    ?.code
                    ?.toCharArray()
                    ?.joinToString(separator = " ")
                elapsedTimeFlow.value = connectionCode?.elapsedTime
                connectionCode?.let { code ->
                    analyticsFacade.trackChildCodeShown(
                        code = code.code,
                        isCodeEmpty = code.elapsedTime.isEmpty(),
                    )
                }
            }
        }
    }

    override fun onStart() {
        // The job is kept so that onStop can cancel it; each paired child emitted while the screen
        // is started routes straight to goToCoppaAndRelaunch.
        pairedChildJob = viewModelScope.launch {
            interactor.pairedChildFlow.collect { child ->
                router.goToCoppaAndRelaunch(child)
            }
        }
    }

    override fun onStop() {
        // Clearing the reference after cancelling means the next onStart begins a fresh
        // collection.
        pairedChildJob?.cancel()
        pairedChildJob = null
    }

    override fun onViewCreated() {
        analyticsFacade.trackShowChildPhone()
    }

    override fun onCodeClicked() {
        analyticsFacade.trackChildPhoneCopyCode()

        interactor.childCodeFlow.value?.let { connectionCode ->
            clipboardProvider.clip(connectionCode.code)
            viewModelScope.launch {
                eventFlow.emit(ReferralChildPhoneEvent.ShowCopyDialog(appConfigProvider.appNameRes))
            }
        }
    }

    override fun onSendLinkClicked() {
        analyticsFacade.trackChildPhoneShare()

        interactor.childCodeFlow.value?.let { connectionCode ->
            val config = configProvider.config
            // The share text fills the string resource with the child app name, the child app link
            // and the raw code, in that order.
            router.goToShare(
                text = resourceWrapper.getString(
                    R.string.childnotapproved_39,
                    config.childAppName,
                    config.childAppLink,
                    connectionCode.code
                ),
                mode = ReferralShareMode.CHILD,
                from = ReferralShareFrom.ADD_FAMILY,
            )
        }
    }

    override fun onCloseClicked() {
        viewModelScope.launch {
            eventFlow.emit(ReferralChildPhoneEvent.Dismiss)
        }
    }

    override fun onDismissed() {
        analyticsFacade.trackClosedChildPhone()
    }
}
