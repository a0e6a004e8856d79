/*
 * Drives a family-plan sharing screen by keeping a saved view state for the UI and a saved private
 * State with the circle ids, sharing mode, share link and whether any member was added. On
 * creation it loads members with a loader and collects four interactor flows on IO: current circle
 * info, circle selection analytics, license changes that trigger a quiet reload, and add-to-plan
 * results. UI events enter through onEvent and are split between handleEvent and handleOtherEvent,
 * and most handlers return early while isPlanSharingEnabled is true. Member loading goes through
 * startStrategy, which sets the loader flags, optionally refreshes the cache, fetches members and
 * ends in Empty, Loaded or, on an uncaught exception, Failed. Analytics calls build their
 * parameters from the current view state, the circle list and the member count through
 * buildParams.
 */
package org.nordatra.support.sharingfamilyplan.internal

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import org.nordatra.support.sharingfamilyplan.R
import unnamed.AddMemberClickEvent
import unnamed.AddMemberCloseEvent
import unnamed.AddToPlanCancelled
import unnamed.AddToPlanClickEvent
import unnamed.AddToPlanFailure
import unnamed.AddToPlanResult
import unnamed.AddToPlanSkipped
import unnamed.AddToPlanSuccess
import unnamed.AnalyticsMembersState
import unnamed.AnalyticsPlan
import unnamed.AnalyticsShareType
import unnamed.AnalyticsSharingAction
import unnamed.BackPressedEvent
import unnamed.CircleSelectAnalyticsFacade
import unnamed.CircleSelectionEvent
import unnamed.CircleSharingAnalyticsFacade
import unnamed.CloseClickEvent
import unnamed.CloseType
import unnamed.CopyCodeClickEvent
import unnamed.CurrentCircleInfo
import unnamed.ErrorShownEvent
import unnamed.FmkshLink
import unnamed.Gender
import unnamed.MemberInfoClickEvent
import unnamed.MemberInfoCloseEvent
import unnamed.MemberInfoSheet
import unnamed.MembersPlanInteractor
import unnamed.MviViewModel
import unnamed.PlanFullFailure
import unnamed.PlanLicenses
import unnamed.PlanMember
import unnamed.PlanSharingAnalyticsFacade
import unnamed.PlanType
import unnamed.RefreshEvent
import unnamed.ResourcesProvider
import unnamed.RetryClickEvent
import unnamed.ScreenAnalyticsFacade
import unnamed.SelectCircleInteractor
import unnamed.ShareAppClickEvent
import unnamed.ShareCodeClickEvent
import unnamed.ShareLinkClickEvent
import unnamed.SharingCodeInteractor
import unnamed.SharingFamilyPlanAnalyticsMapper
import unnamed.SharingFamilyPlanEvent
import unnamed.SharingFamilyPlanParameters
import unnamed.SharingMode
import unnamed.StartRefreshingAction
import unnamed.StopRefreshingAction
import unnamed.TextResource
import unnamed.ViewActionEmitter
import unnamed.ViewStateHolder
import unnamed.savedState
import unnamed.savedViewState
import unnamed.viewActions
import unnamed.viewEvents

/**
 * Screen logic for sharing a plan with circle members. onClosed receives State.wasAdding when the
 * screen is dismissed, so the caller learns whether at least one add succeeded during this
 * session.
 */
internal class SharingFamilyPlanViewModel(
    stateHandle: SavedStateHandle,
    private val onClosed: (Boolean) -> Unit,
    private val screenAnalyticsFacade: ScreenAnalyticsFacade,
    private val planSharingAnalyticsFacade: PlanSharingAnalyticsFacade,
    private val circleSelectAnalyticsFacade: CircleSelectAnalyticsFacade,
    private val circleSharingAnalyticsFacade: CircleSharingAnalyticsFacade,
    private val parameters: SharingFamilyPlanParameters,
    private val analyticsMapper: SharingFamilyPlanAnalyticsMapper,
    private val selectCircleInteractor: SelectCircleInteractor,
    private val sharingCodeInteractor: SharingCodeInteractor,
    private val membersPlanInteractor: MembersPlanInteractor,
    private val resourcesProvider: ResourcesProvider
) : MviViewModel() {

    /**
     * Carries one-off UI actions. Here it only sends StartRefreshingAction and
     * StopRefreshingAction around refreshes.
     */
    val actions: ViewActionEmitter by viewActions()
    /**
     * Restored from stateHandle when present. Otherwise isEmptyCase starts from
     * parameters.isCarePlus, and sharingCodeStatus holds the share apps, whose ids are later
     * reported as lastSharingCodes.
     */
    val viewState: ViewStateHolder<SharingFamilyPlanScreenState> by savedViewState(
        stateHandle,
        SharingFamilyPlanScreenState(
            isEmptyCase = parameters.isCarePlus,
            sharingCodeStatus = sharingCodeInteractor.getShareApps().toImmutableList()
        )
    )
    /**
     * Both ids start as the circle selected when the screen opened. currentCircleId follows later
     * circle changes, while starterCircleId stays fixed so onDismiss can select it again.
     */
    private var state: State by savedState(
        stateHandle,
        State(
            starterCircleId = selectCircleInteractor.getSelectedCircleId(),
            currentCircleId = selectCircleInteractor.getSelectedCircleId()
        )
    )
    /**
     * Entry point for UI events. onBackPressed also calls it to close the member info sheet
     * through the normal close path.
     */
    val onEvent: (SharingFamilyPlanEvent) -> Unit by viewEvents(::handleEvent)

    init {
        // The first load shows the loader without the refresh box and skips the cache refresh. Its
        // Job is kept so the shown event can wait for it.
        val initialJob = startStrategy(
            StrategyUpdate.UserStrategy(
                isUsingRefreshBox = false,
                isUsingLoader = true
            )
        )
        // Each collect suspends until viewModelScope is cancelled, so every flow gets its own
        // child coroutine; collecting them one after another in a single coroutine would never
        // reach the second flow.
        viewModelScope.launch(Dispatchers.IO) {
            launch { selectCircleInteractor.currentCircle.collect { circle -> updateCurrentCircle(circle) } }
            launch { selectCircleInteractor.selectionEvents.collect { selection -> trackSelection(selection) } }
            // Every licenses emission updates isNeedHide and starts a silent member reload.
            launch { membersPlanInteractor.licenses.collect { licenses -> updateChanges(licenses) } }
            launch { membersPlanInteractor.addResults.collect { result -> updateByResult(result) } }
        }
        // join returns however the first load ends, including failure. trackShown therefore always
        // reports the members state after loading has finished, whether Loaded, Empty or Failed.
        viewModelScope.launch {
            initialJob.join()
            screenAnalyticsFacade.trackShown(buildParams())
        }
    }

    /** Applies the change on the main thread. */
    private suspend fun updateViewState(
        newState: SharingFamilyPlanScreenState.() -> SharingFamilyPlanScreenState
    ) {
        // Reading the current value and writing the new one both happen inside the main context.
        // immediate avoids a redispatch when the caller is already on the main thread.
        withContext(Dispatchers.Main.immediate) {
            viewState.update(
                newState(viewState.value)
            )
        }
    }

    /**
     * Writes without switching dispatchers. It is only used from the event handlers; background
     * coroutines use updateViewState instead.
     */
    private fun updateViewStateOnMain(
        newState: SharingFamilyPlanScreenState.() -> SharingFamilyPlanScreenState
    ) {
        viewState.update(
            newState(viewState.value)
        )
    }

    /**
     * Runs one member load as a coroutine and returns its Job. The flags on strategyUpdate decide
     * the loader, the refresh box and whether the cache is refreshed first; the subtype itself is
     * never checked.
     */
    private fun startStrategy(strategyUpdate: StrategyUpdate): Job {
        // Handles any exception the load does not catch, including RefreshException, by marking
        // the content Failed. The handler is not a suspend function, so the state write goes into
        // a new coroutine.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            viewModelScope.launch {
                updateViewState {
                    copy(contentState = contentState.copy(state = MembersState.Failed))
                }
            }
        }
        // Loading runs on Dispatchers.Default, and each view state write switches to the main
        // thread through updateViewState.
        val job = viewModelScope.launch(exceptionHandler + Dispatchers.Default) {
            updateViewState {
                copy(
                    isLoaderNeeded = strategyUpdate.isUsingLoader,
                    isRefreshBoxNeeded = strategyUpdate.isUsingRefreshBox
                )
            }
            if (strategyUpdate.isUsingRefreshBox) {
                actions.send(StartRefreshingAction)
            }
            // The cache is refreshed only when asked and only before the fetch. A false result
            // aborts the load so stale members are not shown as fresh; updateCacheData has already
            // set Failed at that point.
            if (strategyUpdate.isRefreshDataBeforeUpdate && !updateCacheData()) {
                throw RefreshException
            }
            // An empty result becomes MembersState.Empty, and anything else becomes Loaded with
            // the list copied into an immutable list.
            val members = membersPlanInteractor.getMembers()
            updateViewState {
                copy(
                    contentState = contentState.copy(
                        state = if (members.isEmpty()) MembersState.Empty else MembersState.Loaded,
                        members = members.toImmutableList()
                    )
                )
            }
        }
        // Runs on every completion, including success, failure and cancellation, so the loader and
        // refresh box are always cleared. StopRefreshingAction is sent only when
        // StartRefreshingAction was sent.
        job.invokeOnCompletion {
            viewModelScope.launch {
                updateViewState {
                    copy(isLoaderNeeded = false, isRefreshBoxNeeded = false)
                }
            }
            if (strategyUpdate.isUsingRefreshBox) {
                actions.send(StopRefreshingAction)
            }
        }
        return job
    }

    private fun onBackPressed() {
        // An open member info sheet takes the first back press, which is reported as an automatic,
        // system-caused close. The screen is dismissed only when no sheet is shown.
        if (viewState.value.sharingCodeFamilyPlanUser != null) {
            onEvent(MemberInfoCloseEvent(CloseType.Auto, true))
        } else {
            onDismiss("system")
        }
    }

    /**
     * Tracks the close before anything changes, then selects the starter circle again with the
     * "share_plan" source when it is known. onClosed is called right after launching that
     * selection, without waiting for it.
     */
    private fun onDismiss(closeReason: String) {
        screenAnalyticsFacade.trackClose(buildParams(), closeReason)
        viewModelScope.launch {
            state.starterCircleId?.let { circleId ->
                selectCircleInteractor.selectCircle(circleId, "share_plan")
            }
        }
        onClosed(state.wasAdding)
    }

    private fun handleEvent(event: SharingFamilyPlanEvent) {
        when (event) {
            is CloseClickEvent -> onDismiss("cross")
            is BackPressedEvent -> onBackPressed()
            is CopyCodeClickEvent -> {
                // Copying needs a circle code. mode stays null until updateCurrentCircle receives
                // a sharing code.
                if (viewState.value.isPlanSharingEnabled) return
                val mode = state.mode ?: return
                circleSharingAnalyticsFacade.trackCopyCodeClick()
                sharingCodeInteractor.copyCode(mode)
                // Copying only raises a temporary flag for the UI; see showCopyToast.
                showCopyToast()
            }
            is ErrorShownEvent -> {
                // Clearing the message makes each error be shown once; showError and
                // showFullLoadError set it again.
                updateViewStateOnMain {
                    copy(errorMessage = null)
                }
            }
            else -> handleOtherEvent(event)
        }
    }

    private fun handleOtherEvent(event: SharingFamilyPlanEvent) {
        when (event) {
            is AddMemberCloseEvent -> updateViewStateOnMain {
                copy(isNewAddMemberBottomSheetShowing = false)
            }
            is ShareAppClickEvent -> {
                // Sharing to an app needs both a sharing mode and a link. If either is missing,
                // the event is dropped before analytics is tracked.
                if (viewState.value.isPlanSharingEnabled) return
                val app = event.app
                val link = state.linkWithFmksh ?: return
                val mode = state.mode ?: return
                circleSharingAnalyticsFacade.trackShareAppClick(app.id)

                sharingCodeInteractor.shareToApp(app.id, mode, link)
            }
            is ShareCodeClickEvent -> {
                if (viewState.value.isPlanSharingEnabled) return
                val mode = state.mode ?: return
                val link = state.linkWithFmksh ?: return
                // The share type reflects the list: CLEAR when there are no members or loading
                // failed, SHARE when members are loaded.
                circleSharingAnalyticsFacade.trackShareClick(
                    when (viewState.value.contentState.state) {
                        MembersState.Empty, MembersState.Failed -> AnalyticsShareType.CLEAR
                        MembersState.Loaded -> AnalyticsShareType.SHARE
                    }
                )

                // The share call runs in viewModelScope and is not awaited by the event handler.
                viewModelScope.launch { sharingCodeInteractor.shareCode(mode, link) }
            }
            is ShareLinkClickEvent -> {
                if (viewState.value.isPlanSharingEnabled) return
                val mode = state.mode ?: return
                val link = state.linkWithFmksh ?: return
                // Same share-type mapping as ShareCodeClickEvent, but the link is shared instead
                // of the code.
                circleSharingAnalyticsFacade.trackShareClick(
                    when (viewState.value.contentState.state) {
                        MembersState.Empty, MembersState.Failed -> AnalyticsShareType.CLEAR
                        MembersState.Loaded -> AnalyticsShareType.SHARE
                    }
                )

                viewModelScope.launch { sharingCodeInteractor.shareLink(mode, link) }
            }
            is AddMemberClickEvent -> {
                // Only opens the add-member bottom sheet; AddMemberCloseEvent hides it.
                if (viewState.value.isPlanSharingEnabled) return
                circleSelectAnalyticsFacade.trackAddMemberClick(buildParams())

                updateViewStateOnMain {
                    copy(isNewAddMemberBottomSheetShowing = true)
                }
            }
            is RetryClickEvent -> {
                // Retry shows the refresh box instead of the full loader and refreshes the cache
                // first. A failed refresh makes startStrategy end in Failed.
                if (viewState.value.isPlanSharingEnabled) return
                screenAnalyticsFacade.trackRetryClick(buildParams())
                startStrategy(
                    strategyUpdate = StrategyUpdate.UserStrategy(
                        isUsingRefreshBox = true,
                        isUsingLoader = false,
                        isRefreshDataBeforeUpdate = true
                    )
                )
            }
            is RefreshEvent -> {
                if (viewState.value.isPlanSharingEnabled) return
                // Refreshes only the cache and drops the Boolean result. On failure,
                // updateCacheData marks the content Failed.
                viewModelScope.launch(Dispatchers.IO) {
                    updateCacheData()
                }
            }
            is AddToPlanClickEvent -> {
                // The click is tracked here with the click parameters. addUserInPlan then tracks
                // the start and sends the request.
                if (viewState.value.isPlanSharingEnabled) return
                val params = buildParams()
                planSharingAnalyticsFacade.trackAddClick(
                    planSharingParams = params,
                    contactParams = analyticsMapper.mapMemberParams(event.member, currentPlan())
                )
                addUserInPlan(event.member)
            }
            is MemberInfoClickEvent -> {
                if (viewState.value.isPlanSharingEnabled) return
                screenAnalyticsFacade.trackInfoClick(
                    params = buildParams(),
                    contactParams = analyticsMapper.mapMemberParams(event.member, currentPlan())
                )

                val newState = viewState.value.let { state ->
                    val user = event.member
                    // The title string is chosen by plan type, CARE_PLUS or anything else, and
                    // then by gender, Male, Female or any other value. That gives six strings,
                    // each formatted with the member's name.
                    val infoTitle = when (user.planType) {
                        PlanType.CARE_PLUS -> {
                            when (user.gender) {
                                Gender.Male -> resourcesProvider.getFormattedString(
                                    R.string.sharing_family_plan_info_title_care_plus_male,
                                    user.name
                                )

                                Gender.Female -> resourcesProvider.getFormattedString(
                                    R.string.sharing_family_plan_info_title_care_plus_female,
                                    user.name
                                )

                                else -> resourcesProvider.getFormattedString(
                                    R.string.sharing_family_plan_info_title_care_plus,
                                    user.name
                                )
                            }
                        }

                        else -> {
                            when (user.gender) {
                                Gender.Male -> resourcesProvider.getFormattedString(
                                    R.string.sharing_family_plan_info_title_care_male,
                                    user.name
                                )

                                Gender.Female -> resourcesProvider.getFormattedString(
                                    R.string.sharing_family_plan_info_title_care_female,
                                    user.name
                                )

                                else -> resourcesProvider.getFormattedString(
                                    R.string.sharing_family_plan_info_title_care,
                                    user.name
                                )
                            }
                        }
                    }
                    // Leading and trailing whitespace from the formatted resource text is removed
                    // before display.
                    val infoTitleWithFormatting = infoTitle.trim()

                    // The subtitle depends only on gender and takes no arguments.
                    val infoSubTitle = when (user.gender) {
                        Gender.Male -> resourcesProvider.getString(R.string.sharing_family_plan_info_subtitle_male)
                        Gender.Female -> resourcesProvider.getString(R.string.sharing_family_plan_info_subtitle_female)
                        else -> resourcesProvider.getString(R.string.sharing_family_plan_info_subtitle)
                    }
                    val infoSubTitleWithFormatting = infoSubTitle.trim()

                    state.copy(
                        sharingCodeFamilyPlanUser = MemberInfoSheet(
                            user,
                            infoTitleWithFormatting,
                            infoSubTitleWithFormatting
                        )
                    )
                }
                // Written directly without a dispatcher switch, like the other event handler
                // writes. trackInfoShown runs after the sheet is set.
                viewState.update(newState)
                screenAnalyticsFacade.trackInfoShown(
                    params = buildParams(),
                    contactParams = analyticsMapper.mapMemberParams(event.member, currentPlan())
                )
            }
            is MemberInfoCloseEvent -> {
                // The close is tracked only when a sheet is actually open. The sheet field is
                // cleared either way, so a repeated close has no further effect.
                val user = viewState.value.sharingCodeFamilyPlanUser?.member
                if (user != null) {
                    screenAnalyticsFacade.trackInfoClose(
                        params = buildParams(),
                        contactParams = analyticsMapper.mapMemberParams(user, currentPlan()),
                        closeReason = when (event.closeType) {
                            // Close reasons: an automatic close is "system" when it came from the
                            // system and "button" otherwise, a click is "container", and a swipe
                            // is "swipe".
                            CloseType.Auto -> if (event.isSystem) "system" else "button"
                            CloseType.Click -> "container"
                            CloseType.Swipe -> "swipe"
                        }
                    )
                }

                val newState = viewState.value.copy(
                    sharingCodeFamilyPlanUser = null
                )
                viewState.update(newState)
            }
            else -> Unit
        }
    }

    /**
     * Runs on the IO collector for every circle emission. The view state write switches to the
     * main thread itself.
     */
    private suspend fun updateCurrentCircle(response: CurrentCircleInfo) {
        updateViewState {
            copy(wasInitCircle = response.circle)
        }
        val circleIdBacktrack = response.circle.id
        // A circle with no sharing code gives a null mode, which makes the copy and share handlers
        // return early. A code "ab12" is stored as "AB12"; Locale.ROOT keeps the uppercasing
        // independent of the device language.
        val mode = response.sharingCode?.let {
            SharingMode.CircleCode(
                it.code.uppercase(Locale.ROOT),
                response.circle.name
            )
        }
        // The saved State is only written on the main thread here.
        withContext(Dispatchers.Main.immediate) {
            state = state.copy(
                currentCircleId = circleIdBacktrack,
                mode = mode,
                linkWithFmksh = response.linkWithFmksh
            )
        }
    }

    /**
     * isNeedHide turns true once the plan is full. For example, 5 users with maxUsers 5 gives
     * true, and 4 users gives false.
     */
    private suspend fun updateChanges(licenses: PlanLicenses) {
        updateViewState {
            copy(
                isNeedHide = licenses.users.size >= licenses.maxUsers
            )
        }
        // License changes reload members silently, with no loader, no refresh box and no cache
        // refresh. The returned Job is not awaited, so the collector moves on at once.
        startStrategy(
            StrategyUpdate.ChangesStrategy(
                isUsingRefreshBox = false,
                isUsingLoader = false
            )
        )
    }

    /**
     * Marks the member as Loading before sending the request. The outcome does not come back here;
     * it arrives through membersPlanInteractor.addResults and is applied in updateByResult.
     */
    private fun addUserInPlan(user: PlanMember) = viewModelScope.launch {
        updateMember(
            member = user,
            transform = { member -> member.copy(action = MemberAction.Loading) }
        )
        planSharingAnalyticsFacade.trackAddStarted(
            planSharingParams = buildParams(),
            contactParams = analyticsMapper.mapMemberParams(user, currentPlan())
        )
        membersPlanInteractor.addToPlan(user)
    }

    /**
     * Replaces the list entry with the same id by transform(member). The transform is applied to
     * the member passed in, not to the entry currently in the list, and callers pass a member
     * taken from that list.
     */
    private suspend fun updateMember(
        member: PlanMember,
        transform: (PlanMember) -> PlanMember
    ) {
        // The list is copied from the current state before switching threads. It is changed inside
        // the main-thread block and published as a new immutable list.
        val workList = viewState.value.contentState.members.toMutableList()
        val indexFound = workList.indexOfFirst { it.id == member.id }

        updateViewState {
            workList[indexFound] = transform(member)
            copy(contentState = contentState.copy(members = workList.toImmutableList()))
        }
    }

    /**
     * Returns true once membersPlanInteractor.updateCache finishes. If the request throws, the
     * failure cancels this scope and coroutineScope rethrows it to updateCacheData.
     */
    private suspend fun sendRequestUpdateCache(): Boolean = coroutineScope {
        val requestJob = launch { membersPlanInteractor.updateCache() }
        val waitingJob = launch { awaitCancellation() }
        requestJob.join()
        waitingJob.cancel()
        true
    }

    /**
     * Returns true when the cache refresh succeeds. On an exception it marks the content Failed
     * and returns false; the refresh action and the loader are cleared in every case.
     */
    private suspend fun updateCacheData(): Boolean = coroutineScope {
        updateViewState { copy(isLoaderNeeded = true) }
        actions.send(StartRefreshingAction)
        try {
            sendRequestUpdateCache()
        } catch (e: Exception) {
            updateViewState { copy(contentState = contentState.copy(state = MembersState.Failed)) }
            false
        } finally {
            actions.send(StopRefreshingAction)
            updateViewState { copy(isLoaderNeeded = false) }
        }
    }

    /**
     * Results for ids that are not in the current member list are ignored. Each result runs in its
     * own coroutine in viewModelScope.
     */
    private fun updateByResult(result: AddToPlanResult) = viewModelScope.launch {
        val user = viewState.value.contentState.members.find { result.userId == it.id }
        if (user == null) return@launch

        when (result) {
            is AddToPlanFailure -> {
                // A failed add makes the member available again so the user can retry, and shows
                // the generic error.
                updateMember(
                    member = user,
                    transform = { member -> member.copy(action = MemberAction.Available) }
                )
                screenAnalyticsFacade.trackAddError(buildParams())
                showError()
            }
            is PlanFullFailure -> {
                // When the plan is full, the member is set to Loading and the full-plan error is
                // shown.
                updateMember(
                    member = user,
                    transform = { member -> member.copy(action = MemberAction.Loading) }
                )
                screenAnalyticsFacade.trackAddFullError(buildParams())
                showFullLoadError()
            }
            is AddToPlanCancelled, is AddToPlanSkipped -> {}
            is AddToPlanSuccess -> {
                // Remembered in the saved State and passed to onClosed when the screen is
                // dismissed.
                state = state.copy(wasAdding = true)
                updateMember(
                    member = user,
                    transform = { member -> member.copy(action = MemberAction.Added) }
                )
            }
        }
    }

    /**
     * Shows the copied status for 1500 ms and then hides it. Each copy runs its own timer
     * coroutine.
     */
    private fun showCopyToast() = viewModelScope.launch {
        updateViewState {
            copy(isCopiedStatusNeeded = true)
        }
        delay(1500L)
        updateViewState {
            copy(isCopiedStatusNeeded = false)
        }
    }

    /**
     * Sets the error that the UI shows. ErrorShownEvent clears it again.
     */
    private fun showError() {
        viewState.update(
            viewState.value.copy(errorMessage = TextResource(R.string.sharing_family_plan_error))
        )
    }

    private fun showFullLoadError() {
        viewState.update(
            viewState.value.copy(errorMessage = TextResource(R.string.sharing_family_plan_error_full_load))
        )
    }

    /**
     * Each selection event becomes one analytics call, with circle ids converted to strings. It
     * runs on the IO collector that receives selectionEvents.
     */
    private fun trackSelection(event: CircleSelectionEvent) {
        when (event) {
            is CircleSelectionEvent.Created -> {
                val params = buildParams()
                val circleIds = event.circleIds.map { it.toString() }
                circleSelectAnalyticsFacade.trackCircleCreated(
                    params = params,
                    groupSelectionIds = circleIds,
                    createName = event.name
                )
            }
            is CircleSelectionEvent.Selected -> {
                val params = buildParams()
                val circleIds = event.circleIds.map { it.toString() }
                val singleSelectionId = event.selectedCircleId.toString()

                circleSelectAnalyticsFacade.trackCircleSelected(
                    params = params,
                    allCirclesIds = circleIds,
                    selectedCircleId = singleSelectionId
                )
            }
            is CircleSelectionEvent.Opened -> {
                val params = buildParams()
                val circleIds = event.circleIds.map { it.toString() }
                circleSelectAnalyticsFacade.trackCirclesShown(
                    params = params,
                    selectionIds = circleIds
                )
            }
        }
    }

    /**
     * Built fresh for each analytics call from the current view state, circles and member count. A
     * null count becomes an empty string, and a null currentCircleId becomes an empty
     * circlesSelection.
     */
    private fun buildParams(): Map<String, Any> {
        val circles = selectCircleInteractor.getCircles()
        return analyticsMapper.mapScreenParams(
            countPlanMembers = parameters.screenSource,
            planMember = membersPlanInteractor.getMembersCount()?.toString() ?: "",
            planStarter = parameters.planStarter,
            membersState = when (viewState.value.contentState.state) {
                MembersState.Empty -> AnalyticsMembersState.NO_PEOPLE
                MembersState.Failed -> AnalyticsMembersState.FAILED_TO_GET_PEOPLE
                MembersState.Loaded -> AnalyticsMembersState.PEOPLE
            },
            membersIds = when (viewState.value.contentState.state) {
                // Member ids, names, types and actions are reported only when members are Loaded;
                // Empty and Failed report empty lists.
                MembersState.Empty, MembersState.Failed -> emptyList()
                MembersState.Loaded -> viewState.value.contentState.members.map { member -> member.id.toString() }
            },
            membersNames = when (viewState.value.contentState.state) {
                MembersState.Empty, MembersState.Failed -> emptyList()
                MembersState.Loaded -> viewState.value.contentState.members.map { member -> member.displayName }
            },
            membersTypes = when (viewState.value.contentState.state) {
                MembersState.Empty, MembersState.Failed -> emptyList()
                MembersState.Loaded -> viewState.value.contentState.members.map { member ->
                    when (member.planType) {
                        // Any plan type other than CARE_PLUS or CARE is reported as FREE.
                        PlanType.CARE_PLUS -> AnalyticsPlan.CARE_PLUS
                        PlanType.CARE -> AnalyticsPlan.CARE
                        else -> AnalyticsPlan.FREE
                    }
                }
            },
            circlesIds = circles.map { selectableCircleItem ->
                selectableCircleItem.id.toString()
            },
            circlesSelection = state.currentCircleId?.toString() ?: "",
            sharingCodesActions = when (viewState.value.contentState.state) {
                MembersState.Empty, MembersState.Failed -> emptyList()
                MembersState.Loaded -> viewState.value.contentState.members.map { member ->
                    when (member.action) {
                        // An available member is reported as INACTIVE_BUTTON while isCopied is
                        // set, and as BUTTON otherwise. For example, a loaded list with one Added
                        // and one Loading member gives [CHECK, BUTTON].
                        MemberAction.Available -> {
                            if (viewState.value.isCopied) {
                                AnalyticsSharingAction.INACTIVE_BUTTON
                            } else {
                                AnalyticsSharingAction.BUTTON
                            }
                        }
                        MemberAction.Added -> AnalyticsSharingAction.CHECK
                        MemberAction.Info -> AnalyticsSharingAction.INFO_BUTTON
                        MemberAction.Loading -> AnalyticsSharingAction.BUTTON
                    }
                }
            },
            lastSharingCodes = viewState.value
                .sharingCodeStatus
                .map { code -> code.id }
        )
    }

    /**
     * Derived only from parameters.isCarePlus, so it never returns FREE.
     */
    private fun currentPlan(): AnalyticsPlan =
        if (parameters.isCarePlus) AnalyticsPlan.CARE_PLUS else AnalyticsPlan.CARE

    private companion object

    /**
     * Describes how startStrategy loads members. Both implementations carry the same three flags,
     * and only RetryClickEvent sets isRefreshDataBeforeUpdate to true.
     */
    private sealed interface StrategyUpdate {
        val isUsingRefreshBox: Boolean
        val isUsingLoader: Boolean
        val isRefreshDataBeforeUpdate: Boolean

        class UserStrategy(
            override val isUsingRefreshBox: Boolean,
            override val isUsingLoader: Boolean,
            override val isRefreshDataBeforeUpdate: Boolean = false
        ) : StrategyUpdate

        class ChangesStrategy(
            override val isUsingRefreshBox: Boolean,
            override val isUsingLoader: Boolean,
            override val isRefreshDataBeforeUpdate: Boolean = false
        ) : StrategyUpdate
    }

    /**
     * Parcelable so savedState can store it in the SavedStateHandle and restore it. Every field
     * has a default, so missing values start as null or false.
     */
    @Parcelize
    private data class State(
        val starterCircleId: Long? = null,
        val currentCircleId: Long? = null,
        val mode: SharingMode.CircleCode? = null,
        val linkWithFmksh: FmkshLink? = null,
        val wasAdding: Boolean = false
    ) : Parcelable

    /**
     * Thrown inside startStrategy when the cache refresh fails, so its exception handler sets the
     * content to Failed.
     */
    private data object RefreshException : Exception()
}
