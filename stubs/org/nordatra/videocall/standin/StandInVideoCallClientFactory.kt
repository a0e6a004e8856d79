// Stand-in for the watch video-call SDK's client (its RTC engine is not here): a child's client has
// no call screen listening, so a watch push (a device joined, a call cancelled) reaches nobody.
package org.nordatra.videocall.standin

import org.nordatra.family.parent.Child
import unnamed.VideoCallClient
import unnamed.VideoCallClientFactory
import unnamed.WatchCallListener

class StandInVideoCallClientFactory : VideoCallClientFactory {
    override fun create(child: Child): VideoCallClient = object : VideoCallClient {
        override val callListener: WatchCallListener? = null
    }
}
