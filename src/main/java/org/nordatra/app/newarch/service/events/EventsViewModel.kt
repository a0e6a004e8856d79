/*
 * Drives a paged feed of event items and publishes it to observers. loadMore and requestRefresh
 * move a small loading-state machine, and load fetches one page off the main thread. Each fetched
 * page is added to the raw DTOs received so far, and the whole visible list is rebuilt from all of
 * them. The rebuild maps each DTO to a view item with its callbacks, then adds date headers, an
 * optional onboarding header, new/old separators and neighbour highlight flags. Every change
 * reaches the UI through stateSubject and eventsSubject via publish. Item actions such as task
 * approval or notification toggles run as Rx chains and report back through bottomAction or
 * publish.
 */
package org.nordatra.app.newarch.service.events

import android.widget.Toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.security.SecureRandom
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxCompletable
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.App
import org.nordatra.app.events.EventVM
import org.nordatra.app.events.SelectedEventHandler
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.main_activity.ToastManager
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.places.common.CantChangeNotifyException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.AppPreferences
import unnamed.BaseViewModel
import unnamed.ChildRepository2
import unnamed.EventDateFormatter
import unnamed.FeedPostsExperiment
import unnamed.Haptics
import unnamed.Logger
import unnamed.PaywallTrigger
import unnamed.ReferrerInfo
import unnamed.SafeZoneProvider
import unnamed.SoundAvailabilityInteractor
import unnamed.UiState

/**
 * Holds the feed's paging state and item callbacks; selectedEventHandler receives the DTO of every
 * tapped server item.
 */
internal class EventsViewModel(
    private val selectedEventHandler: SelectedEventHandler,
) : BaseViewModel(), KoinComponent {

    private val eventsModel: EventsModel by inject()

    private val safeZoneProvider: SafeZoneProvider by inject()

    private val errorTextProvider: ApiErrorTextProvider by inject()

    private val childRepository: ChildRepository2 by inject()

    /**
     * events is the visible list, including local items such as loading, error, footer and
     * headers, while eventDtos holds the raw accumulated pages; events is rebuilt from eventDtos
     * after each successful load.
     */
    private val events = mutableListOf<EventVM>()
    private val eventDtos = mutableListOf<EventDto>()

    /**
     * Only Idle lets loadMore start a page, so Loading, Refreshing, End, Empty and Error all block
     * paging until a refresh or retry.
     */
    private var state: EventsLoadingState = EventsLoadingState.Idle

    /**
     * Requested page length; a page shorter than this marks the end of the feed.
     */
    private val pageLimit = 15
    /**
     * Paging offset; zero means no page has been received, so the next load is treated as a
     * refresh.
     */
    private var pageSize = 0

    /**
     * Set on each successful refresh; zero means none has succeeded yet, and markOld then does
     * nothing.
     */
    private var lastLaunchMillis: Long = 0

    /**
     * BehaviorSubject replays the latest value, so a new subscriber gets the current state
     * immediately.
     */
    val stateSubject: BehaviorSubject<EventsLoadingState> = BehaviorSubject.create()

    val eventsSubject: BehaviorSubject<List<EventVM>> = BehaviorSubject.create()

    private val soundAvailabilityInteractor: SoundAvailabilityInteractor by inject()

    private val toastManager: ToastManager by inject()

    private val todoRepository: TodoRepository by inject()

    private val analyticsTracker: AnalyticsTracker by inject()

    private val paywallsStarter: PaywallsStarter by inject()

    private val appPreferences: AppPreferences by inject()

    private val secureRandom = SecureRandom()

    /**
     * Invoked after Type9 and Type11 items change so the host can react; when null the change is
     * only kept on the item.
     */
    var bottomAction: (() -> Unit)? = null

    /**
     * Adds the Loading placeholder and publishes before fetching so a spinner shows; with pageSize
     * 0 the first page is requested as a refresh.
     */
    fun loadMore() {
        if (state == EventsLoadingState.Idle) {
            state = EventsLoadingState.Loading
            events += EventVM.Local.Loading
            publish()
            load(pageSize == 0)
        }
    }

    /**
     * The DTOs are cleared but events is kept, so the old list stays visible while Refreshing
     * until load replaces it.
     */
    private fun refresh() {
        state = EventsLoadingState.Refreshing
        eventDtos.clear()
        pageSize = 0
        publish()
        load(true)
    }

    /**
     * While Loading or Refreshing, a request only republishes the current state instead of
     * starting a second concurrent load.
     */
    fun requestRefresh() {
        when (state) {
            EventsLoadingState.Idle,
            EventsLoadingState.End,
            EventsLoadingState.Empty,
            is EventsLoadingState.Error,
            -> refresh()

            else -> publish()
        }
    }

    /**
     * Retry drops the error item and resets to Idle; with no page received yet it does a full
     * refresh, otherwise it requests the failed page again at the same offset.
     */
    private fun onClickReloadOnErrorItem(event: EventVM) {
        events.remove(event)
        state = EventsLoadingState.Idle
        if (pageSize == 0) refresh() else loadMore()
    }

    /**
     * Server items are also hidden in the model; the list is republished only if the item was
     * actually present, and state is left unchanged.
     */
    fun onEventDismissed(event: EventVM) {
        trackHide(event)
        if (event is EventVM.Server) {
            eventsModel.hideEvent(event.dto)
        }
        if (events.remove(event)) {
            eventsSubject.onNext(events.toList())
        }
        if (event is EventVM.Local.Header) {
            // Dismissing the header hides it for good.
            eventsModel.hideOnBoarding()
        }
    }

    /**
     * The offset is captured on Main before switching to IO, and all list and state changes happen
     * back on Main after the fetch.
     */
    private fun load(refresh: Boolean) = GlobalScope.launch(Dispatchers.Main) {
        val offset = pageSize
        val result = withContext(Dispatchers.IO) { eventsModel.getEvents(offset, pageLimit, refresh) }

        events.remove(EventVM.Local.Loading)

        if (!result.success) {
            // Replaces a trailing error item, so a repeated failure leaves a single error at the
            // end; pageSize is not advanced, so a retry repeats the same offset.
            if (events.lastOrNull() is EventVM.Local.Error) {
                events.removeAt(events.size - 1)
            }

            state = EventsLoadingState.Error(result.errorText)
            val error = EventVM.Local.Error(result.errorText)
            error.onRetry = ::onClickReloadOnErrorItem
            events += error
        } else {
            // Relies on data being non-null whenever success is true; otherwise this throws.
            val dtos = result.data!!.toMutableList()
            // Example: a full page of 15 DTOs with 2 filtered out advances pageSize by 15 and adds
            // 13 DTOs, so the next request starts at offset 15.
            val fetchedCount = dtos.size

            // When sound is unavailable, Type3 items with the "records" action are dropped before
            // they are stored, so later rebuilds never see them.
            if (soundAvailabilityInteractor.getSoundAvailability() == UiState.Error) {
                dtos.removeIf { it is EventDto.Type3 && it.action == "records" }
            }

            // pageSize is the paging offset: the number of DTOs received so far, counted before
            // filtering.
            pageSize += fetchedCount
            eventDtos.addAll(dtos)

            // The full rebuild also discards the previous footer, error or loading items.
            events.clear()
            events.addAll(mapEvents(eventDtos))
            // Example: a first page of 7 gives End with a Footer, and a page of exactly 15 gives
            // Idle, after which a page of 0 gives End; Empty needs both this page and all earlier
            // pages to be empty.
            state = when {
                dtos.isEmpty() && eventDtos.isEmpty() -> EventsLoadingState.Empty
                fetchedCount < pageLimit -> {
                    events += EventVM.Local.Footer
                    EventsLoadingState.End
                }

                else -> EventsLoadingState.Idle
            }

            Logger.log("is refresh: $refresh")
            // Only refreshes stamp the refresh time and lastLaunchMillis, which markOld later
            // stores.
            if (refresh) {
                eventsModel.setLastRefreshEventsTime(System.currentTimeMillis())
                lastLaunchMillis = System.currentTimeMillis()
            }
        }

        publish()
    }

    /**
     * Emits on Main even when called from Rx or coroutine callbacks, and toList hands observers a
     * snapshot that later list changes do not affect.
     */
    private fun publish() = GlobalScope.launch(Dispatchers.Main) {
        stateSubject.onNext(state)
        eventsSubject.onNext(events.toList())
    }

    /**
     * An item counts as new when its date is later than the stored last-event time written by
     * markOld.
     */
    private fun mapEvents(dtos: List<EventDto>): MutableList<EventVM> {
        val lastLaunchTime = eventsModel.getLastEventTime()
        var isFirst = true
        val items = dtos.map { dto ->
            val item: EventVM.Server = when (dto) {
                is EventDto.TypeUnknown -> EventVM.Server.TypeUnknown(dto)

                is EventDto.Type1 -> EventVM.Server.Type1(dto).apply {
                    isNew = date.time > lastLaunchTime
                }

                is EventDto.Type2 -> EventVM.Server.Type2(dto).apply {
                    isNew = date.time > lastLaunchTime
                }

                is EventDto.Type3 -> EventVM.Server.Type3(dto)

                is EventDto.Type4 -> EventVM.Server.Type4(dto)

                is EventDto.Type5 -> EventVM.Server.Type5(dto).apply {
                    isNew = date.time > lastLaunchTime
                }

                is EventDto.Type6 -> EventVM.Server.Type6(dto, eventsModel).apply {
                    isNew = date.time > lastLaunchTime
                }

                is EventDto.Type7 -> {
                    // With the experiment on, liking only flips the flag and shifts the local
                    // counter, e.g. 250 becomes 251 on like and 249 on unlike, and nothing is sent
                    // to the model.
                    if (FeedPostsExperiment.isEnabled()) {
                        EventVM.Server.Type7NewPost(dto).also { item ->
                            item.onLike = { flag, type7Item ->
                                type7Item.isLiked = flag
                                type7Item.likesCount =
                                    if (flag) type7Item.likesCount + 1 else type7Item.likesCount - 1
                                publish()
                            }
                            randomizeCounters(item)
                        }
                    } else {
                        // isFirst is true only for the first Type7 built in this branch; every
                        // later Type7 gets false.
                        EventVM.Server.Type7(dto, isFirst).also { item ->
                            item.isLiked = eventsModel.isLikeBlogPosts()
                            item.onLike = ::likeBlogPost
                            isFirst = false
                        }
                    }
                }

                is EventDto.Type8 -> EventVM.Server.Type8(dto)

                is EventDto.Type9 -> EventVM.Server.Type9(dto, eventsModel).apply {
                    isNew = date.time > lastLaunchTime
                    // The child's id must be non-null, or the !! throws; an empty id ignores the
                    // click.
                    onNotificationClick = { item ->
                        val childId = childRepository.getChild().childId!!
                        if (childId.isNotEmpty()) {
                            onClickNotification(childId, item)
                        }
                    }
                }

                is EventDto.Type10 -> EventVM.Server.Type10(dto)

                is EventDto.Type11 -> EventVM.Server.Type11(dto).apply {
                    onApprove = { approveTask(it) }
                    onReject = { rejectTask(it) }
                }
            }
            // Every server item forwards its DTO on click, and items whose type is 3 or 4 are then
            // removed from the feed as if dismissed.
            item.onClick = { event ->
                selectedEventHandler.onEventSelected(event.dto)
                val type = item.type
                if (type == 3 || type == 4) {
                    onEventDismissed(item)
                }
            }
            item
        }

        val result = groupByDate(items)
        // indexOfFirst gives -1 when no item matches, and the > 0 checks also reject index 0.
        val firstOldIndex = result.indexOfFirst { it.hasNewFlag(false) }
        val firstNewIndex = result.indexOfFirst { it.hasNewFlag(true) }
        // Separators are only added when new events come before old ones
        if (firstOldIndex > 0 && firstNewIndex > 0 && firstOldIndex > firstNewIndex) {
            result.add(firstOldIndex, EventVM.Local.Separator(false))
            result.add(firstNewIndex, EventVM.Local.Separator(true))
        }
        return result
    }

    /**
     * Only dated types get a day title; other items reuse the previous title, so they stay under
     * the current date header. Example: two Type1 on one day followed by a Type3 give one header
     * and three items.
     */
    private fun groupByDate(events: List<EventVM.Server>): MutableList<EventVM> {
        val list = mutableListOf<EventVM>()
        val now = Date()
        var lastTitle = ""
        for (index in events.indices) {
            val event = events[index]
            val title = when (event) {
                is EventVM.Server.Type1 -> EventDateFormatter.formatDay(event.date, now)
                is EventVM.Server.Type2 -> EventDateFormatter.formatDay(event.date, now)
                is EventVM.Server.Type5 -> EventDateFormatter.formatDay(event.date, now)
                is EventVM.Server.Type6 -> EventDateFormatter.formatDay(event.date, now)
                is EventVM.Server.Type7 -> EventDateFormatter.formatDay(event.date, now)
                is EventVM.Server.Type9 -> EventDateFormatter.formatDay(event.date, now)
                else -> lastTitle
            }
            if (title != lastTitle) {
                list.add(EventVM.Local.DateHeader(title))
                lastTitle = title
            }
            list.add(events[index])
        }
        if (list.isEmpty()) {
            list.addAll(events)
        }
        val last = list.lastOrNull()
        if (last is EventVM.Local.DateHeader) {
            list.remove(last)
        }
        // The header is inserted at index 0 before neighbour marking, and its onClose is assigned
        // again on every rebuild.
        if (shouldShowHeader(events)) {
            val header = EventVM.Local.Header
            header.onClose = { onEventDismissed(it) }
            list.add(0, header)
        }
        return markNeighbours(list)
    }

    // Tells each server item whether the items around it are highlighted
    private fun markNeighbours(items: MutableList<EventVM>): MutableList<EventVM> {
        for (index in items.indices) {
            val previous = if (index - 1 >= 0) items[index - 1] else null
            val next = if (index + 1 < items.size) items[index + 1] else null
            markNeighbour(previous, items[index], next)
        }
        return items
    }

    /**
     * Example: for a highlighted server item, then a plain server item, then another highlighted
     * one, the middle item gets both flags; local items never get flags.
     */
    private fun markNeighbour(previous: EventVM?, current: EventVM, next: EventVM?) {
        if (isHighlighted(previous) && isHighlighted(next) && current is EventVM.Server) {
            current.isPreviousHighlighted = true
            current.isNextHighlighted = true
        } else if (isHighlighted(previous) && current is EventVM.Server) {
            current.isPreviousHighlighted = true
        } else if (isHighlighted(next) && current is EventVM.Server) {
            current.isNextHighlighted = true
        }
    }

    private fun isHighlighted(item: EventVM?): Boolean =
        item is EventVM.Server && item.isHighlighted

    // The header is hidden once dismissed, or when location is enabled and a location event is present
    private fun shouldShowHeader(list: List<EventVM.Server>): Boolean {
        val isLocationEnabled = eventsModel.isLocationEnabled()
        val isHeaderHidden = eventsModel.isEventOnBoardingHidden()
        val locationEvent = list.firstOrNull {
            it is EventVM.Server.Type1 ||
                it is EventVM.Server.Type2 ||
                it is EventVM.Server.Type5 ||
                it is EventVM.Server.Type6
        }
        return !(isHeaderHidden || isLocationEnabled && locationEvent != null)
    }

    /**
     * Types without new tracking return false for both values, so they never count as the first
     * new or first old item.
     */
    private fun EventVM.hasNewFlag(isNew: Boolean): Boolean = when (this) {
        is EventVM.Server.Type1 -> this.isNew == isNew
        is EventVM.Server.Type2 -> this.isNew == isNew
        is EventVM.Server.Type6 -> this.isNew == isNew
        is EventVM.Server.Type7 -> this.isNew == isNew
        is EventVM.Server.Type9 -> this.isNew == isNew
        else -> false
    }

    // Fills the post with random display counters
    private fun randomizeCounters(item: EventVM.Server.Type7NewPost) {
        // nextInt(n) returns 0 to n-1, so likes fall in 100..999, comments and reposts in 20..99,
        // and views in 10000..99999.
        val likes = secureRandom.nextInt(900) + 100
        val comments = secureRandom.nextInt(80) + 20
        val reposts = secureRandom.nextInt(80) + 20
        val views = secureRandom.nextInt(90000) + 10000
        item.likesCount = likes
        item.commentsCount = comments
        item.repostsCount = reposts
        item.viewsCount = views
    }

    /**
     * Stores the flag with the DTO in the model, marks every Type7 in the visible list as liked,
     * and republishes.
     */
    private fun likeBlogPost(flag: Boolean, item: EventVM.Server.Type7) {
        Haptics.vibrate()
        eventsModel.setLikeBlogPosts(flag, item.dto)
        for (event in events) {
            if (event is EventVM.Server.Type7) {
                event.isLiked = true
            }
        }
        publish()
    }

    /**
     * The item is updated and bottomAction is called before the request; on success it is marked
     * completed, and on failure setDone(true) is restored and a toast is shown.
     */
    private fun approveTask(event: EventVM.Server.Type11) {
        analyticsTracker.track(AnalyticsEvent.Empty("block_to_do_confirm"))
        event.setDone(false)
        bottomAction?.invoke()
        val task = event.task()
        event.setDone(false)
        bottomAction?.invoke()
        // The task id is converted with toInt, so the repository call takes an Int.
        todoRepository.approveTask(task.id.toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    analyticsTracker.track(
                        AnalyticsEvent.Map("completed_task_approve", mapOf("from" to "lenta"))
                    )
                    event.setCompleted(true)
                    bottomAction?.invoke()
                },
                {
                    toastManager.showToast("Failed to approve task")
                    event.setDone(true)
                    bottomAction?.invoke()
                },
            )
    }

    /**
     * A successful rejection removes the item through onEventDismissed, which also hides a server
     * item in the model; a failure restores setDone(true) without a toast.
     */
    private fun rejectTask(event: EventVM.Server.Type11) {
        analyticsTracker.track(AnalyticsEvent.Empty("block_to_do_reject"))
        event.setDone(false)
        bottomAction?.invoke()
        val task = event.task()
        event.setDone(false)
        bottomAction?.invoke()
        todoRepository.removeTask(task.id.toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    analyticsTracker.track(
                        AnalyticsEvent.Map("completed_task_rejected", mapOf("from" to "lenta"))
                    )
                    onEventDismissed(event)
                },
                {
                    event.setDone(true)
                    bottomAction?.invoke()
                },
            )
    }

    /**
     * notifyChangeRequest must complete before updateSafeZone runs, and the local flag flips only
     * after both succeed, so a failure leaves it as it was.
     */
    private fun onClickNotification(childId: String, item: EventVM.Server.Type9) {
        item.notifyChangeRequest()
            .andThen(
                rxCompletable {
                    // The place's notifications are switched to the other state.
                    safeZoneProvider.updateSafeZone(childId, item.placeId, !item.isNotifyEnabled)
                }
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    item.isNotifyEnabled = !item.isNotifyEnabled
                    if (item.isNotifyEnabled) {
                        trackPaywall(false)
                    }
                    bottomAction?.invoke()
                },
                { error ->
                    if (error is CantChangeNotifyException) {
                        trackPaywall(true)
                        paywallsStarter.start(
                            PaywallTrigger.FeedNotification,
                            ReferrerInfo("feed_block_9"),
                            App.INSTANCE,
                        )
                    } else {
                        Toast.makeText(App.INSTANCE, errorTextProvider.getErrorText(), Toast.LENGTH_SHORT).show()
                    }
                },
            )
    }

    private fun trackHide(event: EventVM) {
        if (event is EventVM.Server) {
            val dto = event.dto
            // Only block types 4 and 7 send a hide event.
            if (dto.blockType == 4 || dto.blockType == 7) {
                analyticsTracker.track(
                    AnalyticsEvent.Map(
                        "events_block_hide",
                        mapOf("eventId" to dto.id, "type" to dto.blockType.toString()),
                    )
                )
            }
        }
    }

    private fun trackPaywall(wasPaywallShown: Boolean) {
        val eventParams = HashMap<String, Any>()
        eventParams["name"] = "turn_on"
        // The paywall parameter is 1 when the paywall was shown and 0 otherwise.
        eventParams["paywall"] = if (wasPaywallShown) 1 else 0
        analyticsTracker.track(
            AnalyticsEvent.Map("generated_places_feed", eventParams, true)
        )
    }

    fun markOld() {
        // Nothing happens until a refresh has succeeded; the stored time makes the next rebuild
        // treat events up to that refresh as old.
        if (lastLaunchMillis > 0L) {
            eventsModel.setLastEventTime(lastLaunchMillis)
            // Clears the in-memory new flags without publishing, so observers see the change only
            // on the next publish.
            events.forEach {
                when (it) {
                    is EventVM.Server.Type1 -> it.isNew = false
                    is EventVM.Server.Type2 -> it.isNew = false
                    is EventVM.Server.Type6 -> it.isNew = false
                    is EventVM.Server.Type7 -> it.isNew = false
                    is EventVM.Server.Type9 -> it.isNew = false
                    else -> {}
                }
            }
        }
    }

}
