/*
 * Declares how callers open a chat, either with one child by id or a general one, each with a
 * referrer and an optional first message.
 */
package unnamed

import android.content.Context

interface ChatOpener {

    fun openChatWithChild(
        context: Context,
        referrer: String,
        childId: String,
        initialMessage: String? = null,
        isFromProtectionLevel: Boolean = false,
    )

    fun openGeneralChat(
        context: Context,
        referrer: String,
        initialMessage: String? = null,
        isFromProtectionLevel: Boolean = false,
    )
}
