/*
 * Binds a sticker chat message: the message text is the key passed to StickersManager.find, and
 * the sticker that is found is loaded into the view by its URL. Holders are reused for other rows,
 * so each bind first cancels the previous lookup and clears the old image.
 */
package org.nordatra.app.views.holders.chat

import android.view.ViewGroup
import android.widget.ImageView

import io.reactivex.disposables.Disposable

import org.nordatra.app.R
import org.nordatra.app.classes.chat.ChatMessage
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.manager.StickersManager
import org.nordatra.app.utils.ImageLoaderWrapper

import timber.log.Timber

class ChatStickerHolder(
    private val stickersManager: StickersManager,
    parent: ViewGroup
) : ChatBaseHolder(
    parent,
    R.layout.item_chat_sticker
) {

    private val stickerView = itemView.findViewById<ImageView>(R.id.ivStickerItem)
    private var disposable: Disposable? = null

    override fun setMessage(chatMessage: ChatMessage) {
        super.setMessage(chatMessage)
        // Without this, a lookup started for an earlier row could finish later and draw its
        // sticker into this reused view.
        disposable?.dispose()
        stickerView.setImageDrawable(null)
        // The lookup runs on the networking scheduler and the image loads on the main thread;
        // errors are only logged, so the view stays empty.
        disposable = stickersManager.find(chatMessage.message)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({
                ImageLoaderWrapper.loadImageInto(it.url, stickerView)
            }, {
                Timber.e(it)
            })
    }
}
