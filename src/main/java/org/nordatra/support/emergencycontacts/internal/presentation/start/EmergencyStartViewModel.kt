/*
 * Drives the emergency-contacts start screen through three stages: a contact list or empty
 * first-session view, a contact-selected stage, and a refreshed list after sharing. The init block
 * builds the first stage from the repository, or from a contact supplied in the launch parameters
 * for ONBOARDING_V3. UI actions arrive through onNewEvent. The router's add-contact callback moves
 * the screen into the contact-selected stage. A successful share runs
 * setStateWhenLinkSharedOrCopied, which reloads contacts and returns to the list. Domain data
 * (contacts and selected contact) lives in the saved EmergencyStartState, while rendered items and
 * visibility flags live in viewState.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.start

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import org.nordatra.support.emergencycontacts.R

import unnamed.AddedRecentlyContactCacheRepository
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.ChildActions
import unnamed.ChildPairingPresenter
import unnamed.ChildrenUtils
import unnamed.Contact
import unnamed.ContactItem
import unnamed.ContactItemMapper
import unnamed.ContactsRepository2
import unnamed.DescriptionFrom
import unnamed.EmergencyContactsDataSource
import unnamed.EmergencyContactsOnboardingRouter
import unnamed.EmergencyContactsOnboardingViewState
import unnamed.EmergencyContactsV4Experiment
import unnamed.EmergencyFrom
import unnamed.EmergencyFrom.MENU
import unnamed.EmergencyFrom.ONBOARDING_V3
import unnamed.EmergencyFrom.ONBOARDING_V4
import unnamed.EmergencyStartParameters
import unnamed.EmitterFactory
import unnamed.PaywallInteractor
import unnamed.PlacesOrAuth
import unnamed.ParentalFeatureType
import unnamed.ProtectionFunction
import unnamed.ResourcesProvider
import unnamed.SavedStateDelegates
import unnamed.SessionStage
import unnamed.SharingStarter
import unnamed.ViewActionEmitter
import unnamed.ViewModelDelegateUtils
import unnamed.ViewStateDelegates
import unnamed.ViewStateHolder

internal class EmergencyStartViewModel(
    savedStateHandle: SavedStateHandle,
    emergencyContactsV4Experiment: EmergencyContactsV4Experiment,
    private val emergencyStartParameters: EmergencyStartParameters,
    private val emergencyContactsDataSource: EmergencyContactsDataSource,
    private val config: AppConfig,
    private val childrenUtils: ChildrenUtils,
    private val repository: ContactsRepository2,
    private val resourcesProvider: ResourcesProvider,
    private val router: EmergencyContactsOnboardingRouter,
    private val referralInteractor: ChildPairingPresenter,
    private val analyticsTracker: AnalyticsTracker,
    private val sharingStarter: SharingStarter,
    private val json: Json,
    private val addedRecentlyContactCacheRepository: AddedRecentlyContactCacheRepository,
    private val paywallNOpenInteractor: PaywallInteractor,
    private val protectionLevelInteractor: ChildActions,
) : ViewModel() {

    /**
     * Must stay declared above viewState, because Kotlin runs property initializers in declaration
     * order and the viewState initializer reads startSource.
     */
    private val startSource: EmergencyFrom = emergencyStartParameters.source
    /**
     * The initial state is computed once at construction: the toolbar shows only for the menu and
     * the three child-dashboard sources. The subtitle is built immediately, so childrenUtils must
     * already have a child at creation.
     */
    val viewState: ViewStateHolder<EmergencyContactsOnboardingViewState> by ViewStateDelegates.viewStateHolder(
        savedStateHandle,
        EmergencyContactsOnboardingViewState(
            toolbarVisibility = (startSource == MENU) ||
                    (startSource == EmergencyFrom.CHILD_DASHBOARD) ||
                    (startSource == EmergencyFrom.CHILD_DASHBOARD_USED) ||
                    (startSource == EmergencyFrom.CHILD_DASHBOARD_UNUSED),
            textBlockSubtitle = buildSubtitle(),
        )
    )

    /**
     * Routes every UI action; each branch either tracks and delegates to the router, or changes
     * view state or state locally.
     */
    val onNewEvent: (StartAction) -> Unit by ViewModelDelegateUtils.eventHandler { action ->
        when (action) {
            StartAction.OnDescriptionClicked -> {
                trackEvent(EVENT_DESCRIPTION_CLICK)
                router.openDescription(DescriptionFrom.ReferrerKey(startSource.key))
            }

            StartAction.OnAddButtonClicked -> {
                trackEvent(EVENT_ADD_CLICK)
                // The boolean argument is false only for ONBOARDING_V4. chooseOtherContact always
                // passes true.
                router.openAddContact(
                    startSource,
                    startSource != ONBOARDING_V4,
                    { contact ->
                        trackEvent(EVENT_ADD_COMPLETE)
                        // Stores the picked contact for onSendButtonClicked, then hides the list
                        // and description to show the contact-selected stage. Unlike the
                        // ONBOARDING_V3 path in init, the continue button stays hidden here.
                        setState(readState().copy(selectedContact = contact))
                        viewState.setState(
                            viewState.value.copy(
                                descriptionVisibility = false,
                                contactsVisibility = false,
                                continueButtonVisibility = false,
                                graphicBlockRes = SessionStage.CONTACT_SELECTED,
                                contactSelectedButtonsVisibility = true,
                                titleContactSelectedVisibility = true,
                                contactSelectedTitle = resourcesProvider.getString(
                                    R.string.emergency_contacts_start_send_link_title,
                                    config.shareLink,
                                )
                            )
                        )
                    },
                )
            }

            StartAction.SendLinkButtonClicked -> onSendButtonClicked()
            StartAction.ContinueButtonClicked -> {
                // Both onboarding sources close by emitting a Dismiss effect for the host to
                // handle, while every other source closes through the router.
                if (startSource == ONBOARDING_V3 || startSource == ONBOARDING_V4) {
                    actions.emit(StartEffect.Dismiss)
                } else {
                    router.close()
                }
            }

            // A hidden contact list means the contact-selected stage is showing, so back returns
            // to the list stage instead of closing. From the list stage, back closes the screen.
            StartAction.OnBackClicked -> if (!viewState.value.contactsVisibility) {
                showEmptyState()
            } else {
                router.close()
            }

            StartAction.ChooseAnotherContactClicked -> chooseOtherContact()
        }
    }

    /**
     * Shared effect channel used by the event handler, the send flow and the protection check.
     */
    val actions: ViewActionEmitter<StartEffect> by EmitterFactory.create()

    /**
     * Declared before the init block because init calls setState, and a delegate declared below
     * init would not yet be initialized.
     */
    private var state: EmergencyStartState by SavedStateDelegates.savedState(
        savedStateHandle,
        EmergencyStartState(),
    )

    init {
        // Paired with setEnabled(false) in onCleared, so the paywall interactor stays enabled only
        // while this ViewModel lives.
        paywallNOpenInteractor.setEnabled(true)
        referralInteractor.hidePairingScreen()

        viewModelScope.launch {
            // ONBOARDING_V3 skips the repository load, so state.contactsList stays at its saved
            // value, empty on first start. A later back press then shows the FIRST_SESSION
            // graphic.
            if (startSource == ONBOARDING_V3) {
                setState(readState().copy(selectedContact = emergencyStartParameters.contact))
                viewState.setState(
                    viewState.value.copy(
                        descriptionVisibility = false,
                        contactsVisibility = false,
                        continueButtonVisibility = true,
                        graphicBlockRes = SessionStage.CONTACT_SELECTED,
                        contactSelectedButtonsVisibility = true,
                        titleContactSelectedVisibility = true,
                        contactSelectedTitle = resourcesProvider.getString(
                            R.string.emergency_contacts_start_send_link_title,
                            config.shareLink,
                        )
                    )
                )
                // Fires the same event the add-contact callback sends, since this source arrives
                // with a contact already chosen.
                trackEvent(EVENT_ADD_COMPLETE)
            } else {
                val contactsList: List<Contact> = repository.getContacts()
                setState(readState().copy(contactsList = contactsList))
                // Fires only for the menu source with no stored contacts.
                maybeTrackOnboardingShown(contactsList.isEmpty())
                val isContactsEmpty = contactsList.isEmpty()
                val contacts: List<Contact> = repository.getContacts()
                trackContactsLimitReached(contacts)
                // Rows hide the shared marker only when the source is SUCCESS_CASE.
                val items: List<ContactItem> = ContactItemMapper.buildItems(
                    contacts = contacts,
                    title = resourcesProvider.getString(R.string.emergency_contacts_start_item_title),
                    isSharedVisibility = startSource != EmergencyFrom.SUCCESS_CASE,
                )
                // The toolbar icon and the description are opposites driven by emptiness. For
                // example, 0 contacts gives the FIRST_SESSION graphic with the description shown
                // and the icon hidden, while 3 contacts gives SECOND_SESSION with the icon shown.
                viewState.setState(
                    viewState.value.copy(
                        onboardingToolbarIconVisibility = !isContactsEmpty,
                        descriptionVisibility = isContactsEmpty,
                        contactsList = items,
                        continueButtonVisibility = startSource == ONBOARDING_V4,
                        graphicBlockRes = if (isContactsEmpty) SessionStage.FIRST_SESSION else SessionStage.SECOND_SESSION,
                    )
                )
            }
            // Runs in the same coroutine after the contact branch finishes, and only for the menu
            // or child-dashboard sources when the data source has not been initialized.
            if (!emergencyContactsDataSource.isInitialized() &&
                (startSource == MENU || startSource == EmergencyFrom.CHILD_DASHBOARD)
            ) {
                emergencyContactsDataSource.initialize()
            }
        }

        // When the experiment is on, every repository update rebuilds only the visible rows. Here
        // the shared marker is always on, whatever the source, and state.contactsList is not
        // refreshed. The collection lasts until viewModelScope is cancelled.
        if (emergencyContactsV4Experiment.isEnabled()) {
            repository.updates.onEach {
                val contacts: List<Contact> = repository.getContacts()
                trackContactsLimitReached(contacts)
                val items: List<ContactItem> = ContactItemMapper.buildItems(
                    contacts = contacts,
                    title = resourcesProvider.getString(R.string.emergency_contacts_start_item_title),
                    isSharedVisibility = true,
                )
                viewState.setState(
                    viewState.value.copy(
                        contactsList = items,
                    )
                )
            }.launchIn(viewModelScope)
        }
    }

    /**
     * Parcelable so the saved-state delegate can keep it in the SavedStateHandle. It holds domain
     * Contacts, while viewState holds the mapped ContactItems.
     */
    @kotlinx.parcelize.Parcelize
    private data class EmergencyStartState(
        val contactsList: List<Contact> = emptyList(),
        val selectedContact: Contact? = null,
    ) : Parcelable

    private fun maybeTrackOnboardingShown(isContactsEmpty: Boolean) {
        if (startSource == MENU && isContactsEmpty)
            trackEvent(EVENT_ONBOARDING_SHOWN)
    }

    /**
     * The checks run in order, boy before girl, with the neutral string as fallback. Every variant
     * gets the share link and the child's name as its two format arguments.
     */
    private fun buildSubtitle(): String {
        return resourcesProvider.getString(
            when {
                childrenUtils.getChild().isBoy() -> R.string.emergency_contacts_start_subtitle_male
                childrenUtils.getChild().isGirl() -> R.string.emergency_contacts_start_subtitle_female
                else -> R.string.emergency_contacts_start_subtitle
            },
            config.shareLink,
            childrenUtils.getChild().name
        )
    }

    /**
     * Every state change goes through readState, copy and setState, so each write replaces the
     * whole saved object.
     */
    private fun readState(): EmergencyStartState = state

    private fun setState(newState: EmergencyStartState) {
        state = newState
    }

    /**
     * Only the stored selection changes. The view stays in the contact-selected stage, and its
     * title is built from config.shareLink rather than the contact.
     */
    private fun chooseOtherContact() {
        trackEvent(EVENT_CHOOSE_ANOTHER_CONTACT)
        router.openAddContact(
            startSource,
            true,
            { contact ->
                setState(readState().copy(selectedContact = contact))
            },
        )
    }

    /**
     * The event is tracked on click, before the selection is checked. If no contact is selected,
     * the coroutine returns without any effect.
     */
    private fun onSendButtonClicked() {
        trackEvent(EVENT_CONTACT_ADDED)
        viewModelScope.launch {
            val readyContact = readState().selectedContact ?: return@launch
            // Suspends until the pairing presenter yields an id or null.
            val childId = referralInteractor.awaitChildId()
            // With no child id nothing is cached, added or shared.
            if (childId == null) {
                actions.emit(StartEffect.ShowCommonError)
                return@launch
            }

            // Caching the name first makes trackContactsShown report this contact as "inactive".
            // If a later step throws, the name stays cached and the contact stays added.
            addedRecentlyContactCacheRepository.add(readyContact.name)

            // The contact is added before the invitation is requested, so a failed request leaves
            // it stored.
            repository.addContact(readyContact)

            val invitation = repository.requestInvitation(childId)

            // The SMS-code target pairs the child id with the selected contact's phone.
            sharingStarter.startSharing(
                invitation = invitation,
                placeOrAuth = PlacesOrAuth.SmsCode(childId, readyContact.phone),
                feature = ParentalFeatureType.EMERGENCY_CONTACTS,
                from = startSource.key,
            ) { result ->
                if (result.isSuccess) {
                    trackContactAddedShown()
                    setStateWhenLinkSharedOrCopied()
                }
            }
        }
    }

    /**
     * Despite the name, this restores the list stage whether or not contacts exist. Emptiness only
     * picks the description, the icon and the graphic. It reapplies the toolbar rule and subtitle
     * used at construction.
     */
    private fun showEmptyState() {
        val isContactsEmpty = readState().contactsList.isEmpty()
        viewState.setState(
            viewState.value.copy(
                toolbarVisibility = (startSource == MENU) ||
                        (startSource == EmergencyFrom.CHILD_DASHBOARD) ||
                        (startSource == EmergencyFrom.CHILD_DASHBOARD_USED) ||
                        (startSource == EmergencyFrom.CHILD_DASHBOARD_UNUSED),
                onboardingToolbarIconVisibility = !isContactsEmpty,
                descriptionVisibility = isContactsEmpty,
                contactsVisibility = true,
                continueButtonVisibility = false,
                textBlockSubtitle = buildSubtitle(),
                graphicBlockRes = if (isContactsEmpty) SessionStage.FIRST_SESSION else SessionStage.SECOND_SESSION,
                contactSelectedButtonsVisibility = false,
                titleContactSelectedVisibility = false,
            )
        )
    }

    /**
     * Contacts are reloaded first so the list reflects the contact just added. State, rows and the
     * view are updated only after the protection check and the unmute call return.
     */
    private fun setStateWhenLinkSharedOrCopied() {
        viewModelScope.launch {
            val contactsList: List<Contact> = repository.getContacts()
            val changedChild = protectionLevelInteractor.getChildLocation(childrenUtils.name).value

            // The effect is emitted only when the launch parameters ask for protection tracking
            // and emergency contacts is among the child's disabled functions. protection_level is
            // the sum of the child's percent and the function's value, for example 60 + 10 = 70.
            if (emergencyStartParameters.shouldTrackProtection() &&
                changedChild.disabledFunctions.contains(ProtectionFunction.EMERGENCY_CONTACTS)
            ) {
                val event = mapOf(
                    "function" to "emergency_contacts",
                    "value" to ProtectionFunction.EMERGENCY_CONTACTS.value,
                    "protection_level" to changedChild.percent + ProtectionFunction.EMERGENCY_CONTACTS.value,
                    "selected_child_device" to childrenUtils.getChild().deviceType.orEmpty(),
                    "child_id" to childrenUtils.getChild().childId.orEmpty(),
                )

                actions.emit(StartEffect.ShowWithParams(event))
            }

            protectionLevelInteractor.unmuteChild(childrenUtils.name)

            setState(readState().copy(contactsList = contactsList))
            trackContactsLimitReached(contactsList)
            val items: List<ContactItem> = ContactItemMapper.buildItems(
                contacts = contactsList,
                title = resourcesProvider.getString(R.string.emergency_contacts_start_item_title),
                isSharedVisibility = startSource != EmergencyFrom.SUCCESS_CASE,
            )
            // Runs after the name was cached in onSendButtonClicked, so the new contact is
            // reported as inactive.
            trackContactsShown(contactsList)
            viewState.setState(
                viewState.value.copy(
                    onboardingToolbarIconVisibility = true,
                    contactsList = items,
                    contactsVisibility = true,
                    continueButtonVisibility = true,
                    graphicBlockRes = SessionStage.SECOND_SESSION,
                    contactSelectedButtonsVisibility = false,
                    titleContactSelectedVisibility = false,
                )
            )
        }
    }

    private fun trackContactAddedShown() {
        trackEvent(EVENT_CONTACT_ADDED_SHOWN)
        actions.emit(StartEffect.ShowContactAdded)
    }

    /**
     * Keys are phone numbers, so duplicate phones collapse to the last contact's status. For
     * example, two contacts sharing one phone give one map entry while "number" still reports 2.
     */
    private fun trackContactsShown(contacts: List<Contact>) {
        // Contacts added recently are reported as inactive
        val contactsPhoneInactiveList =
            contacts.associateBy(
                { it.phone },
                { if (addedRecentlyContactCacheRepository.contains(it.name)) "inactive" else "active" }
            )
        // On the right-hand side, json still refers to the injected Json property, because the
        // local name is not in scope until its initializer finishes.
        val json = json.encodeToString(contactsPhoneInactiveList)

        trackEvent(
            event = EVENT_CONTACTS_SHOWN,
            data = mapOf(
                "number" to contacts.size,
                "contacts" to json
            )
        )
    }

    private fun trackContactsLimitReached(contacts: List<Contact>) {
        // Fires on every call with 10 or more contacts. Because init, repository updates and the
        // post-share refresh all call it, the event can repeat within one screen visit.
        if (contacts.size >= 10)
            trackEvent(
                event = EVENT_CONTACT_LIMIT,
                data = mapOf("name" to "number_of_contacts")
            )
    }

    /**
     * Every event carries the source key under "from". The key is added last in the map sum, so it
     * overrides any "from" a caller passes.
     */
    private fun trackEvent(
        event: String,
        data: Map<String, Any> = emptyMap()
    ) {
        analyticsTracker.track(
            event,
            data + mapOf(
                "from" to startSource.key
            ),
            true,
            true
        )
    }

    /**
     * Tracks the close event before super.onCleared.
     */
    override fun onCleared() {
        paywallNOpenInteractor.setEnabled(false)
        trackEvent(EVENT_CLOSE)
        super.onCleared()
    }

    /**
     * Analytics event names. The string value, not the constant name, is what reaches the tracker;
     * for example, EVENT_ADD_COMPLETE sends a share-shown name.
     */
    companion object {
        private const val EVENT_ONBOARDING_SHOWN = "emergency_contacts_onboarding_shown"
        private const val EVENT_DESCRIPTION_CLICK = "emergency_contacts_instruction_click"
        private const val EVENT_ADD_CLICK = "emergency_contacts_add_click"
        private const val EVENT_ADD_COMPLETE = "emergency_contacts_share_shown"
        private const val EVENT_CHOOSE_ANOTHER_CONTACT = "emergency_contacts_choose_other_contact"
        private const val EVENT_CONTACT_ADDED = "emergency_contacts_share_link"
        private const val EVENT_CONTACT_ADDED_SHOWN = "emergency_contacts_added_shown"
        private const val EVENT_CONTACTS_SHOWN = "emergency_contacts_shown"
        private const val EVENT_CONTACT_LIMIT = "choose_emergency_contacts_alert"
        private const val EVENT_CLOSE = "emergency_contacts_close"
    }
}
