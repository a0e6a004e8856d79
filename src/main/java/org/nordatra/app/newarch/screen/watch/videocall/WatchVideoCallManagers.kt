package org.nordatra.app.newarch.screen.watch.videocall

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import org.nordatra.family.parent.Child
import unnamed.VideoCallClient
import unnamed.VideoCallClientFactory

/**
 * The video-call managers of the children's watches: each call screen gets a manager of its own, and the one made
 * last for a child is the one that the watch's pushes about the call reach.
 */
internal class WatchVideoCallManagers(private val context: Context) : VideoCallClientFactory {

    private val managers = ConcurrentHashMap<String, WatchVideoCallManager>()

    /** The child's manager; a child with no call screen yet gets one that no screen listens to. */
    override fun create(child: Child): VideoCallClient = managers[child.childId.orEmpty()] ?: WatchVideoCallManager(context)

    /** A new manager for a call screen of the child. */
    fun forChild(childId: String): WatchVideoCallManager = WatchVideoCallManager(context).also { managers[childId] = it }
}
