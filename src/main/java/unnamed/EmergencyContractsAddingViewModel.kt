/*
 * Drives a screen where a parent picks an emergency contact for a child, turning events given to
 * handleEvent into updates on state and loading, one-shot actions on action, and analytics events.
 * Contacts are mapped into UI state together with the ids the selected child already has, which
 * are read once at construction. A pick, by URI or by list id, takes one of two paths chosen by
 * EmergencyContactsV4Experiment at the time of the pick. The older path emits the contact as an
 * encoded string, while the V4 path shares an invitation first and stores the contact only after a
 * successful share.
 */
package unnamed

import android.net.Uri
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.support.emergencycontacts.R

/**
 * savedStateHandle, repository and childrenUtils are used only while the object is built and are
 * not kept as fields.
 */
class EmergencyContractsAddingViewModel(
    savedStateHandle: SavedStateHandle,
    repository: ChildContactsRepository,
    childrenUtils: ChildrenUtils,
    private val params: ViewModelParams,
    private val contactsRepository: ContactsRepository,
    private val uiMapper: ContactListUiMapper,
    private val resourcesProvider: ResourcesProvider,
    private val config: AppConfig,
    private val analyticsTracker: AnalyticsTracker,
    private val json: e46,
    private val referralInteractor: ChildPairingInteractor,
    private val emergencyRepository: EmergencyContactsRepository,
    private val sharingStarter: SharingStarter,
    private val emergencyContactsInternalRouter: EmergencyContactsInternalRouter,
    private val emergencyContactsV4Experiment: EmergencyContactsV4Experiment,
    private val addedRecentlyContactCacheRepository: AddedRecentlyContactCacheRepository,
    private val paywallNOpenInteractor: PaywallInteractor,
) : ViewModel() {

    // Ids of the contacts the selected child already has
    private val currentAddedContactList =
        repository.getContacts(childrenUtils.getSelectedChild().childId).map { it.id }.toList()

    /**
     * Starts from the mapper's empty state and is replaced by getAllContacts; its filterValue is
     * reused when no new filter is passed.
     */
    private val _state = MutableStateFlow(uiMapper.setEmptyState())
    val state = _state.asStateFlow()
    val action by EmitterFactory.create<ContactsAction>()

    /**
     * Starts false and is set to true at many exits, including failures, missing contacts and
     * finished picks; nothing in this class sets it back to false.
     */
    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()
    /**
     * Backed by savedStateHandle through the delegate, starting with wasContactSelected false;
     * each update assigns a new copy so the delegate's setter runs.
     */
    private var inner by SavedStateDelegate.create(savedStateHandle, InnerState())

    init {
        // Enabled for the ViewModel's lifetime; onCleared turns it off again.
        paywallNOpenInteractor.setEnabled(true)

        trackEvent("choose_emergency_contacts_shown")
    }

    private fun onDismissed() {
        // Emits only if no contact was submitted on the older path, because the V4 path never sets
        // wasContactSelected, and only if the caller asked to be notified.
        if (!inner.wasContactSelected && params.shouldNotifyDismiss) {
            action.emit(ContactsAction.SetDismissEvent)
        }
    }

    /**
     * Runs in its own coroutine, so callers return before the add finishes; with isNeedSync false
     * the contact is stored without a sync and loading is left unchanged.
     */
    private fun addContactForV4(childId: String, contact: Contact, isNeedSync: Boolean) {
        viewModelScope.launch {
            emergencyRepository.addContact(childId, contact)
            if (isNeedSync) {
                emergencyRepository.syncContacts()
                _loading.value = true
            }
        }
    }

    /**
     * A null filter keeps the current filterValue, so OnLoadContacts and a granted permission
     * reapply the last search; any exception in the load or mapping only sets loading.
     */
    private fun getAllContacts(contactFilter: String? = null) {
        val handler = CoroutineExceptionHandler { _, _ ->
            _loading.value = true

        }
        viewModelScope.launch(handler) {
            val contacts = contactsRepository.getAll()
            _state.value = uiMapper.setContactsState(
                contacts,
                currentAddedContactList,
                contactFilter ?: _state.value.filterValue
            )
        }
    }

    private fun onContactPicked(contactUri: Uri) {
        val handler = CoroutineExceptionHandler { _, _ ->
            _loading.value = true
        }
        viewModelScope.launch(handler) {
            trackEvent("emergency_contacts_choose", mapOf("from" to params.from.key))
            if (!emergencyContactsV4Experiment.isEnabled()) {
                _state.value = _state.value.copy(isLoading = true)
                // A URI that resolves to no contact ends the pick with loading set and nothing
                // emitted.
                val contact = contactsRepository.findByUri(contactUri) ?: run {
                    _loading.value = true
                    return@launch
                }
                // The string returned for the contact with Contact.serializer() is what the screen
                // receives in ContactsSubmitted.
                val json = json.b(Contact.serializer(), contact)
                action.emit(ContactsAction.ContactsSubmitted(json))
                // Recorded so that a later OnDismissed does not emit SetDismissEvent.
                inner = inner.copy(wasContactSelected = true)
                _loading.value = true
            } else {

                val contact = contactsRepository.findByUri(contactUri) ?: run {
                    _loading.value = true
                    return@launch
                }
                // Without a child id the pick stops before any invitation is requested.
                val childId = referralInteractor.awaitChildId() ?: run {
                    _loading.value = true
                    return@launch
                }
                val invite = emergencyRepository.requestInvitation(childId)
                // Suspends until the router supplies the flag that later decides between syncing
                // and moving to the next step.
                val isFemale = emergencyContactsInternalRouter.awaitResult()

                // The callback does work only for a successful status, so any other status stores
                // nothing.
                sharingStarter.invoke(
                    invite = invite,
                    featureData = PlacesOrAuth.CallCode(
                        childId = childId,
                        phone = contact.phone
                    ),
                    featureId = ParentalFeatureType.EMERGENCY_CONTACTS,
                    openSource = params.from.key,
                ) { status ->
                    if (status.isSuccess) {
                        addedRecentlyContactCacheRepository.add(
                            contactName = contact.name
                        )
                        // Sync is requested unless the source is ONBOARDING_V4 with isFemale
                        // false; e.g. from ONBOARDING_V4 with isFemale false the contact is added
                        // unsynced and the router opens the next step, while from any other source
                        // the add is followed by a sync.
                        addContactForV4(childId, contact, isFemale || params.from != EmergencyFrom.ONBOARDING_V4)
                        if (!isFemale && params.from == EmergencyFrom.ONBOARDING_V4) {
                            emergencyContactsInternalRouter.openNext {
                                _loading.value = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the click on the no-permission alert and asks the screen to open settings.
     */
    private fun onNoPermissionClicked() {
        trackEvent("choose_emergency_contacts_alert_click", mapOf("name" to "no_permission"))
        action.emit(ContactsAction.OpenSettings)

    }

    /**
     * Finds the contact by id in the full list; here the handler clears isLoading on state instead
     * of setting loading.
     */
    private fun onItemClicked(id: Long) {
        val handler = CoroutineExceptionHandler { _, _ ->
            _state.value = state.value.copy(isLoading = false)
        }
        viewModelScope.launch(handler) {
            trackEvent("emergency_contacts_choose", mapOf("from" to params.from.key))

            if (!emergencyContactsV4Experiment.isEnabled()) {
                _state.value = _state.value.copy(isLoading = true)
                // A missing id clears isLoading and ends the pick without emitting anything.
                val contact = contactsRepository.getAll().find { it.id == id } ?: run {
                    _state.value = _state.value.copy(isLoading = false)
                    return@launch
                }
                val json = json.b(Contact.serializer(), contact)
                action.emit(ContactsAction.ContactsSubmitted(json))
                inner = inner.copy(wasContactSelected = true)
                _loading.value = true
            } else {
                // Unlike onContactPicked, the child id and invitation come before the contact
                // lookup, and a missing contact then returns without touching loading or state.
                val childId = referralInteractor.awaitChildId() ?: run {
                    _loading.value = true
                    return@launch
                }
                val invite = emergencyRepository.requestInvitation(childId)

                val contact = contactsRepository.getAll().find { it.id == id } ?: return@launch
                val isFemale = emergencyContactsInternalRouter.awaitResult()

                sharingStarter.invoke(
                    invite = invite,
                    featureData = PlacesOrAuth.CallCode(
                        childId = childId,
                        phone = contact.phone
                    ),
                    featureId = ParentalFeatureType.EMERGENCY_CONTACTS,
                    openSource = params.from.key,
                ) { status ->
                    if (status.isSuccess) {
                        addedRecentlyContactCacheRepository.add(
                            contactName = contact.name
                        )

                        // Same sync rule as the URI path.
                        addContactForV4(childId, contact, isFemale || params.from != EmergencyFrom.ONBOARDING_V4)
                        if (!isFemale && params.from == EmergencyFrom.ONBOARDING_V4) {
                            emergencyContactsInternalRouter.openNext {
                                _loading.value = true
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onPermissionResult(isGranted: Boolean) {
        trackEvent(
            eventName = "permission_for_contacts",
            eventData = mapOf("result" to if (isGranted) "allow" else "dont_allow")
        )

        // A denied permission shows a settings popup with the app name in its subtitle, except
        // from ONBOARDING_V3 and ONBOARDING_V4, where it only sets loading.
        if (isGranted) {
            getAllContacts()
        } else {
            if (params.from != EmergencyFrom.ONBOARDING_V3 && params.from != EmergencyFrom.ONBOARDING_V4) {
                trackEvent("choose_emergency_contacts_alert", mapOf("name" to "no_permission"))
                action.emit(
                    ContactsAction.ShowSettingsPopup(
                        resourcesProvider.getString(
                            R.string.emergency_contacts_adding_no_access_subtitle,
                            config.getAppName()
                        )
                    )
                )
            } else {
                _loading.value = true
            }

        }
    }

    /**
     * Each change reloads the whole contact list from the repository and remaps it with the new
     * filter.
     */
    private fun onFilterChanged(filter: String) {
        getAllContacts(filter)
    }

    /*                      Event Tracking                                  */
    private fun trackEvent(eventName: String, eventData: Map<String, Any> = emptyMap()) {
        // In Kotlin's map plus the right side wins, so a from entry passed in eventData is
        // replaced by params.from.key; the choose events pass that same value.
        analyticsTracker.track(
            name = eventName,
            data = eventData + mapOf("from" to params.from.key),
            reportViewId = true,
            reportUiState = true,
        )
    }

    /**
     * OnSettingsClosed asks the screen to request the permission again, and its answer returns as
     * OnPermissionResult.
     */
    fun handleEvent(event: ContactsEvent) = when (event) {
        is ContactsEvent.OnSearchQueryChanged -> onFilterChanged(event.value)
        is ContactsEvent.OnPermissionResult -> onPermissionResult(event.granted)
        is ContactsEvent.OnContactUriSelected -> onContactPicked(event.contactUri)
        ContactsEvent.OnGoToSettingsClick -> onNoPermissionClicked()
        ContactsEvent.OnSettingsCanceled -> {
            _loading.value = true
        }
        ContactsEvent.OnSettingsClosed -> action.emit(ContactsAction.RequestContactsPermission)
        ContactsEvent.OnLoadContacts -> getAllContacts()
        is ContactsEvent.OnContactIdSelected -> onItemClicked(event.id)
        ContactsEvent.OnDismissed -> onDismissed()
    }

    override fun onCleared() {
        // Reverses the enabling done in init, and the close is reported before the base cleanup
        // runs.
        paywallNOpenInteractor.setEnabled(false)
        trackEvent("choose_emergency_contacts_close")
        super.onCleared()
    }


    /**
     * Parcelable so the delegate can keep it with savedStateHandle; it holds only whether a
     * contact was submitted on the older path.
     */
    @Parcelize
    private data class InnerState(
        val wasContactSelected: Boolean = false,
    ) : Parcelable

}
