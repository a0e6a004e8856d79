package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filterNotNull

/** What the feed's sheet (FeedBehavior) tells: its offsets and its moves between stable states. */
internal interface BehaviorEmitter {
    fun emitState(state: BehaviorState)

    fun emitEvent(event: BehaviorEvent)
}

/** The sheet's moves and offsets, as the feed's view model reads them. */
internal interface BehaviorDataObserver {
    fun observeEvents(): Flow<BehaviorEvent>

    fun observeContentState(): Flow<BehaviorState>
}

/** The feed's content height (HeightSpec), as the feed's view model measures it. */
interface BehaviorContentStateEmitter {
    fun emit(state: HeightSpec)
}

/** The feed's content height, as the sheet (and the feed's deeplink scroll) read it. */
interface ContentStateObserver {
    fun observe(): Flow<HeightSpec>
}

typealias BehaviorContentStateObserver = ContentStateObserver

/** A move of the sheet between two stable BottomSheetBehavior states. */
sealed interface BehaviorEvent {
    data class Changed(val oldState: Int, val newState: Int) : BehaviorEvent
}

/**
 * The feed sheet's state between FeedBehavior and the feed's view model: the content height the
 * view model measures goes to the sheet (the latest one is kept for a sheet attached later), the
 * sheet's offsets and state changes go to the view model.
 */
internal class FeedStateHolder :
    BehaviorEmitter,
    BehaviorDataObserver,
    BehaviorContentStateEmitter,
    ContentStateObserver {

    private val contentState = MutableStateFlow<HeightSpec?>(null)
    private val behaviorState = MutableStateFlow<BehaviorState?>(null)
    private val events = MutableSharedFlow<BehaviorEvent>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override fun emitState(state: BehaviorState) {
        behaviorState.value = state
    }

    override fun emitEvent(event: BehaviorEvent) {
        events.tryEmit(event)
    }

    override fun observeEvents(): Flow<BehaviorEvent> = events.asSharedFlow()

    override fun observeContentState(): Flow<BehaviorState> = behaviorState.filterNotNull()

    override fun emit(state: HeightSpec) {
        contentState.value = state
    }

    override fun observe(): Flow<HeightSpec> = contentState.filterNotNull()
}
