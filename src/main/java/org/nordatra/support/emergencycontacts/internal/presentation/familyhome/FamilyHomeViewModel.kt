/*
 * Drives a two-tab family screen, where index 0 lists adult emergency contacts and index 1 lists
 * children. The selected index is the only saved State. Each event handler, the startup coroutine
 * and the referral collector rebuild the adapter items by turning that index into a tab through
 * toTab, which reloads contacts, children, locations and the selected child on every call. The
 * primary add button is shown only when there are no contacts and the adults tab is selected. All
 * analytics go through trackEvent, which tags every event with the same source key.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.familyhome

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.family.parent.Child
import unnamed.AnalyticsTracker2
import unnamed.AppConfig
import unnamed.ChildLocation
import unnamed.ChildPairingPresenter
import unnamed.ChildRepository2
import unnamed.ChildrenInteractor
import unnamed.EmergencyContactsAddingRouter
import unnamed.EmergencyContactsInternalRouter
import unnamed.FamilyExternalDataProvider
import unnamed.FamilyHomeInteractor
import unnamed.FamilyHomeRepository
import unnamed.FamilyHomeViewState
import unnamed.GoalController
import unnamed.Pin
import unnamed.ReferralStarter
import unnamed.ScreenType
import unnamed.TargetKey
import unnamed.ViewStateHolder
import unnamed.saved
import unnamed.savedState
import unnamed.viewModel

internal class FamilyHomeViewModel(
    savedStateHandle: SavedStateHandle,
    itemsMapper: FamilyHomeItemsMapper,
    private val childrenInteractor: ChildrenInteractor,
    private val repository: FamilyHomeRepository,
    private val childrenUtils: ChildRepository2,
    private val emergencyRouter: EmergencyContactsInternalRouter,
    private val config: AppConfig,
    private val familyRouter: EmergencyContactsAddingRouter,
    private val interactor: FamilyHomeInteractor,
    private val analyticsTracker: AnalyticsTracker2,
    private val referralStarter: ReferralStarter,
    private val familyExternalDataProvider: FamilyExternalDataProvider,
    private val referralInteractor: ChildPairingPresenter,
    private val paywallNOpenInteractor: GoalController,
) : ViewModel() {

    // State
    private var state: State by saved(savedStateHandle, State())

    // ViewState
    val viewState: ViewStateHolder<FamilyHomeViewState> by savedState(
        savedStateHandle,
        FamilyHomeViewState(
            selectorItems = itemsMapper.map(),
            adapterItems = emptyList(),
            primaryAddButtonVisible = false,
            helpIconVisible = false
        )
    )

    /**
     * Receive event in function
     */
    val onNewEvent: (FamilyHomeEvent) -> Unit by viewModel<FamilyHomeEvent, Unit> {
        when (it) {
            FamilyHomeEvent.OnAddButtonClicked -> {
                // Only index 1 means children here, and every other index counts as adults, which
                // matches the else branch in toTab.
                if (state.selectedSelectorIndex == 1) {
                    trackEvent(
                        action = "open_function_family_children_add_clicked",
                        data = mapOf("count" to childrenInteractor.getChildren().size.toString())
                    )
                    // The child count is read before the referral starts, so it reflects the
                    // children that existed before the add.
                    referralStarter.start(true)
                } else {
                    viewModelScope.launch {
                        // The contacts are loaded before the picker opens, so the tracked count
                        // excludes the contact about to be added.
                        val parents = repository.getContacts()
                        trackEvent(
                            action = "open_function_family_adults_add_clicked",
                            data = mapOf("count" to parents.size.toString())
                        )
                        emergencyRouter.open(
                            screenType = ScreenType.FAMILY,
                            hasBackButton = true,
                            callback = { newParent ->
                                familyRouter.showAddedContact(newParent,
                                    onAfter = {
                                        viewModelScope.launch {
                                            // This rebuilds the items for whichever tab is
                                            // selected when the callback fires, and rereads the
                                            // contacts. For example, after the first adult is
                                            // added on tab 0, getContacts is no longer empty, so
                                            // the help icon appears and the add button hides.
                                            viewState.update(
                                                viewState.value.copy(
                                                    adapterItems = itemsMapper.mapItems(state.selectedSelectorIndex.toTab()),
                                                    helpIconVisible = repository.getContacts().isNotEmpty(),
                                                    primaryAddButtonVisible = repository.getContacts().isEmpty() && state.selectedSelectorIndex == 0,
                                                )
                                            )
                                        }
                                    }
                                )
                            },
                        )
                    }
                }
            }
            is FamilyHomeEvent.OnSelectorSelectionChanged -> {
                // This is tracked before the coroutine starts and before state changes. Any index
                // other than 0 reports "children".
                trackEvent(
                    action = "family_tab_switch",
                    data = mapOf("section" to if (it.index == 0) "adults" else "children")
                )

                viewModelScope.launch {
                    if (it.index != 0) {
                        val children = childrenInteractor.getChildren()
                        trackEvent(
                            action = "open_function_family_children",
                            data = mapOf("count" to children.size.toString())
                        )
                    } else {
                        val parents = repository.getContacts()
                        trackEvent(
                            action = "open_function_family_adults",
                            data = mapOf("count" to parents.size.toString())
                        )
                    }

                    // The index must be saved before the update below, because mapItems reads
                    // state.selectedSelectorIndex rather than it.index.
                    state = state.copy(selectedSelectorIndex = it.index)

                    // Unlike the add callback, this update leaves helpIconVisible as it was.
                    viewState.update(
                        viewState.value.copy(
                            adapterItems = itemsMapper.mapItems(state.selectedSelectorIndex.toTab()),
                            primaryAddButtonVisible = repository.getContacts().isEmpty() && it.index == 0
                        )
                    )
                }
            }
            is FamilyHomeEvent.OnInfoIconClicked -> {
                trackEvent(action = "open_function_family_children_info_clicked")
                // This opens the same info target regardless of which tab is selected.
                emergencyRouter.openInfo(TargetKey.FamilyKey)
            }
            is FamilyHomeEvent.OnBackClicked -> {
                emergencyRouter.back()
            }
        }
    }

    init {
        paywallNOpenInteractor.setEnabled(true)
        // show the parents tab first, then the selected tab after a refresh
        viewModelScope.launch {
            // The first render always uses tab 0 and sets the help icon and add button from this
            // one read of the contacts.
            val contacts = repository.getContacts()
            viewState.update(
                viewState.value.copy(
                    adapterItems = itemsMapper.mapItems(0.toTab()),
                    primaryAddButtonVisible = contacts.isEmpty(),
                    helpIconVisible = contacts.isNotEmpty()
                )
            )
            interactor.refresh()
            // Only the items are refreshed after interactor.refresh; the add button and help icon
            // keep the values computed from the contacts read before the refresh.
            viewState.update(
                viewState.value.copy(
                    adapterItems = itemsMapper.mapItems(state.selectedSelectorIndex.toTab())
                )
            )
        }

        // refresh the tab and open the referral contact when one becomes available
        viewModelScope.launch {
            // Every emission re-reads the referral id, so a ready signal without an id does
            // nothing.
            referralInteractor.referralFlow().collect { isReady ->
                val referralId = referralInteractor.getReferralId()
                if (!isReady || referralId == null) {
                    // This skips only the current emission, and collection continues for later
                    // ones.
                    return@collect
                }
                // The add-button check uses this captured index, while mapItems reads state again
                // after the suspending loads in toTab.
                val selectedIndex = state.selectedSelectorIndex
                viewState.update(
                    viewState.value.copy(
                        adapterItems = itemsMapper.mapItems(state.selectedSelectorIndex.toTab()),
                        primaryAddButtonVisible = repository.getContacts().isEmpty() && selectedIndex == 0
                    )
                )
                // A referral opens on every emission that is ready and has an id, always after the
                // list has been refreshed.
                emergencyRouter.openReferral(referralId)
            }
        }
    }

    override fun onCleared() {
        paywallNOpenInteractor.setEnabled(true)
        // The section reported here comes from the last saved index, using the same 0 = adults
        // rule as the tab switch.
        trackEvent(
            action = "close_function_family",
            data = mapOf("section" to if (state.selectedSelectorIndex == 0) "adults" else "children")
        )
    }

    /**
     * data.plus adds "from" last, so it replaces any "from" key the caller passes. Every event is
     * sent with sendProduct and billingTracking set to true.
     */
    private fun trackEvent(action: String, data: Map<String, Any> = emptyMap()) {
        analyticsTracker.track(
            action = action,
            data = data.plus(mapOf("from" to "function_family")),
            sendProduct = true,
            billingTracking = true
        )
    }

    /**
     * This is suspend because each call reloads data, so every rebuild reflects current repository
     * contents. Only 1 maps to ChildrenTab, and any other value, such as 5 or -1, yields
     * ParentsTab.
     */
    private suspend fun Int.toTab(): FamilyHomeTab {
        return when (this) {
            1 -> FamilyHomeTab.ChildrenTab(
                childrenInteractor.getChildren(),
                interactor.getLocations(),
                childrenUtils.getSelectedChild().childId
            )
            else -> FamilyHomeTab.ParentsTab(
                repository.getContacts(),
                childrenUtils.getSelectedChild().name,
                config.getParentAppName()
            )
        }
    }

    fun getChild(childId: String): Child {
        // An unknown id returns a default Child() instead of null, so callers always receive an
        // object.
        return childrenInteractor.getChildById2(childId) ?: Child()
    }

    suspend fun getLocationModel(childId: String): ChildLocation.Geo {
        // This throws a NullPointerException when there is no location for childId, and a fresh
        // location map is fetched on every call.
        return interactor.getLocations()[childId]!!
    }

    suspend fun getPin(childId: String): Pin {
        // This inherits getLocationModel's failure when the child has no location.
        return familyExternalDataProvider.getPin(childId, getLocationModel(childId))
    }

    /**
     * Parcelize makes the class Parcelable, so the selected index can be kept in the
     * SavedStateHandle passed to saved.
     */
    @Parcelize
    private data class State(val selectedSelectorIndex: Int = 0) : Parcelable
}
