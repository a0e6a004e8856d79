package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

interface ChildEventsSender {
    fun send(event: Any)
}

interface ChildEventsReceiver {
    val events: SharedFlow<Any>
}

/** One child's events in its scope: what one screen of the child sends, the others of that child receive. */
class ChildEventsBus : ChildEventsSender, ChildEventsReceiver {
    private val flow = MutableSharedFlow<Any>(extraBufferCapacity = 16)

    override val events: SharedFlow<Any> = flow.asSharedFlow()

    override fun send(event: Any) {
        flow.tryEmit(event)
    }
}
