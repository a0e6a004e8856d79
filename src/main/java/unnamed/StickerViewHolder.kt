/*
 * Shows a chat sticker in a recycled list item. Each bind cancels any pending load and clears the
 * image, then fetches the sticker on the io scheduler and loads its image URL on main.
 * loadDisposable keeps at most one request per holder.
 */
package unnamed

import android.view.ViewGroup
import android.widget.ImageView
import org.nordatra.app.R

class StickerViewHolder(
    private val stickersManager: StickersManager,
    parent: ViewGroup
) : BaseViewHolder(
    parent,
    R.layout.item_chat_sticker
) {
    private var loadDisposable: Disposable? = null
    private val imageView: ImageView = itemView.findViewById(R.id.ivStickerItem)
    override fun bind(chatMessage: ChatMessage) {
        super.bind(chatMessage)
        // Disposing the earlier request stops a slow result for a previous message from landing in
        // this reused view.
        if (loadDisposable != null) {
            loadDisposable!!.dispose()
        }
        // Clearing first means the previous message's sticker isn't shown while the new one loads.
        imageView.setImageDrawable(null)
        val message = chatMessage.message
        loadDisposable = stickersManager
            .getSticker(message)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.main())
            .subscribe(
                Consumer { sticker ->
                    val url = sticker?.getImageUrl()
                    // A null sticker or a sticker without a URL leaves the view empty.
                    if (url == null) {
                        imageView.setImageDrawable(null)
                    } else {
                        ImageLoader2.loadImage(url, imageView)
                    }
                },
                ThrowableLogger
            )
    }

    /**
     * Load errors are only logged, and the image stays empty.
     */
    object ThrowableLogger : (Throwable) -> Unit {
        private fun logError(e: Throwable) {
            Logger.e(e)
        }

        override fun invoke(e: Throwable) {
            logError(e)
        }
    }
}
