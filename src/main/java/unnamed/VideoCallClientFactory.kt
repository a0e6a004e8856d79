package unnamed

import org.nordatra.family.parent.Child

/**
 * Gives the video-call client of one child's watch; a watch push (its device left the call, the
 * call cancelled) is passed to the listener of the call screen that is open, if any.
 */
interface VideoCallClientFactory {
    fun create(child: Child): VideoCallClient
}

interface VideoCallClient {
    /** Set while a call screen for this child listens; null otherwise. */
    val callListener: WatchCallListener?
}

interface WatchCallListener {
    fun onWatchDevice(childId: String)
    fun onWatchCancel(childId: String)
}
