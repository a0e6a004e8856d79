package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** The feed's updates, app-wide: the id of each child whose feed changed, to everyone who listens. */
interface FeedEvents {
    val updates: SharedFlow<String>

    fun feedUpdated(childId: String)
}

class FeedEventsImpl : FeedEvents {
    private val flow = MutableSharedFlow<String>(extraBufferCapacity = 16)

    override val updates: SharedFlow<String> = flow.asSharedFlow()

    override fun feedUpdated(childId: String) {
        flow.tryEmit(childId)
    }
}
