/*
 * Drives a screen where the user confirms a family contact and sends them an invitation link. The
 * selected contact lives in saved state, starts from the screen parameter and can be replaced
 * through the contacts router. Sending awaits a child id, saves the contact, requests an
 * invitation URL and passes both to the share sheet, emitting actions to the UI. A paywall
 * interactor is enabled in init and disabled in onCleared, and every analytics event goes through
 * one helper that adds a common source tag.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.familycontactselected

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.support.emergencycontacts.R
import unnamed.AppConfig
import unnamed.ChildPairingPresenter
import unnamed.Contact
import unnamed.EmergencyContactsOnboardingRouter
import unnamed.EmergencyContactsRepository
import unnamed.EventHandler
import unnamed.FamilyContactSelectedParameter
import unnamed.FamilyContactSelectedViewState
import unnamed.FamilyRepositoryWrapper
import unnamed.PaywallNOpenInteractor
import unnamed.PlacesOrAuth
import unnamed.ResourcesProvider
import unnamed.ScreenType
import unnamed.ShareType
import unnamed.SharingStarter
import unnamed.SupportEmergencyContactsAnalyticsTracker
import unnamed.emitter
import unnamed.savedState
import unnamed.stateProperty

internal class FamilyContactSelectedViewModel(
    savedStateHandle: SavedStateHandle,
    resourcesProvider: ResourcesProvider,
    config: AppConfig,
    familyContactSelectedParameter: FamilyContactSelectedParameter,
    private val repository: EmergencyContactsRepository,
    private val referralInteractor: ChildPairingPresenter,
    private val emergencyRouter: EmergencyContactsOnboardingRouter,
    private val analyticsTracker: SupportEmergencyContactsAnalyticsTracker,
    private val sharingStarter: SharingStarter,
    private val familyRepositoryWrapper: FamilyRepositoryWrapper,
    private val paywallNOpenInteractor: PaywallNOpenInteractor
) : ViewModel() {

    /**
     * The title is formatted with the app name once, when the view model is created, and given to
     * savedState as the initial view state.
     */
    val viewState by savedState(
        savedStateHandle,
        FamilyContactSelectedViewState(
            title = resourcesProvider.getString(
                R.string.emergency_contacts_start_send_link_title,
                config.appName
            )
        )
    )

    val onNewEvent by EventHandler<ActionHandler> {
        when (it) {
            ActionHandler.SendLink -> onSendButtonClicked()
            ActionHandler.ChooseOtherContact -> {
                trackEvent("emergency_contacts_choose_other_contact")
                // The callback replaces only selectedContact, so a later send saves and shares for
                // the newly chosen contact.
                emergencyRouter.openContacts(
                    screenType = ScreenType.FAMILY,
                    requestContact = true,
                    onContactSelected = {
                        state = state.copy(selectedContact = it)
                    }
                )
            }
        }
    }

    val action by emitter<FamilyContactSelectedAction>()

    /**
     * Kept in the SavedStateHandle, which is why State is Parcelable; the parameter's contact is
     * only the starting value.
     */
    private var state by savedStateHandle.stateProperty(
        State(familyContactSelectedParameter.selectedContact)
    )

    init {
        // Paired with setEnabled(false) in onCleared, so the interactor stays enabled for this
        // view model's lifetime.
        paywallNOpenInteractor.setEnabled(true)
        trackEvent("emergency_contacts_share_shown")
    }

    private fun onSendButtonClicked() {
        trackEvent("emergency_contacts_share_link")

        viewModelScope.launch {
            val code = referralInteractor.awaitChildId()

            // Without a child id nothing is saved or shared; the UI only receives ShowError.
            if (code == null) {
                action.emit(FamilyContactSelectedAction.ShowError)
                return@launch
            }

            // The contact is saved before the invitation is requested, so it stays saved even if
            // the user never completes the share.
            repository.saveContact(state.selectedContact)

            val url = familyRepositoryWrapper.requestInvitation(code)

            trackEvent(
                action = "viral_sharing",
                data = mapOf(
                    "type" to "invite_family"
                )
            )
            // Both events are tracked before the share sheet opens, whatever the user then does.
            trackEvent("emergency_contacts_share_link_shown")

            sharingStarter.share(
                url = url,
                codeInfo = PlacesOrAuth.SmsCode(
                    code = code,
                    phoneNumberHint = null
                ),
                ShareType.INVITE_FAMILY,
                screen = "add_family"
            ) {
                // Only a successful share emits LinkShared followed by Close; a failure emits
                // nothing.
                if (it.isSuccess) {
                    action.emit(FamilyContactSelectedAction.LinkShared, FamilyContactSelectedAction.Close)
                }
            }
        }
    }

    private fun trackEvent(action: String, data: Map<String, Any> = mapOf()) {
        // In Kotlin map addition the right-hand entries win, so a "from" key passed by a caller is
        // replaced here.
        analyticsTracker.track(action, data + mapOf("from" to "function_family"), true, true)
    }

    override fun onCleared() {
        paywallNOpenInteractor.setEnabled(false)
    }

    @Parcelize
    private data class State(val selectedContact: Contact) : Parcelable
}
