package org.nordatra.app.services

import java.util.concurrent.ConcurrentHashMap
import org.nordatra.app.classes.chat.ChatMessage
import org.nordatra.utils.Threads
import unnamed.ChatHistoryRequest

/**
 * Each child's chat as last loaded: [load] fetches the history on the API thread, and
 * [hashNewMessages] tells whether the child sent a message that is still unread ("new").
 */
object ChatTask {

    private val histories = ConcurrentHashMap<String, List<ChatMessage>>()

    /** A failed load keeps the history loaded before. */
    @JvmStatic
    fun load(childId: String?) {
        if (childId.isNullOrEmpty()) return
        Threads.getApiSingleExecutor().execute {
            val result = ChatHistoryRequest(childId, 0).execute()
            if (result.isSuccess()) {
                histories[childId] = result.result.orEmpty()
            }
        }
    }

    @JvmStatic
    fun hashNewMessages(childId: String): Boolean =
        histories[childId].orEmpty().any { it.isFromChild() && it.status == STATUS_NEW }

    private const val STATUS_NEW = "new"
}
