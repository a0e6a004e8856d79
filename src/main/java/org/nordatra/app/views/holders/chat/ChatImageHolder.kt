/*
 * Binds an image chat message: the base setMessage runs first, then StaticServerResource converts
 * the message text into a URL, and ImageLoaderWrapper loads that URL into the item's image view.
 */
package org.nordatra.app.views.holders.chat

import android.view.ViewGroup
import android.widget.ImageView

import org.nordatra.app.R
import org.nordatra.app.classes.chat.ChatMessage
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.app.utils.StaticServerResource

class ChatImageHolder(parent: ViewGroup) : ChatBaseHolder(parent, R.layout.item_chat_image) {

    private val imageView = itemView.findViewById<ImageView>(org.nordatra.R.id.image)

    override fun setMessage(chatMessage: ChatMessage?) {
        super.setMessage(chatMessage)
        val url = StaticServerResource.convertImageUrl(chatMessage?.message)
        ImageLoaderWrapper.loadImageInto(url, imageView)
    }
}
