/*
 * Opens a chat, optionally prefilled with an initial message.
 */
package org.nordatra.chat_api

import android.content.Context

interface ChatStarter {
    fun openChat(
        context: Context,
        initialMessage: String? = null
    )
}
