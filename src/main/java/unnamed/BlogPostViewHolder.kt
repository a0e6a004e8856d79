/*
 * Binds a blog event item into a list row. It fills the title, body, read time and open label, and
 * loads the background image only when its URL changes. Like and dislike buttons are shown only
 * when reactions are allowed. Click handlers cast the item back and forward to its own callbacks.
 * Shows, opens and shown reaction buttons are reported to EventTracker.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import org.nordatra.app.R
import org.nordatra.app.events.EventItem

class BlogPostViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val bodyTextView: TextView = itemView.findViewById(R.id.text)
    private val backgroundView: ImageView = itemView.findViewById(R.id.background)
    private val timeToReadView: TextView = itemView.findViewById(R.id.timeToRead)
    private val openButton: TextView = itemView.findViewById(R.id.open_blog_post)
    private val likeButton: TextView = itemView.findViewById(R.id.like_blog_post)
    private val dislikeButton: TextView = itemView.findViewById(R.id.dislike_blog_post)
    private val likeDescriptionView: TextView = itemView.findViewById(R.id.like_blog_post_description)

    private fun setActionsHidden(hide: Boolean) {
        likeButton.isVisible = !hide
        dislikeButton.isVisible = !hide
        likeDescriptionView.isVisible = !hide
    }

    /**
     * Only wired from bind after an is-check, so the cast holds. The click is tracked before the
     * item's open callback runs.
     */
    private fun onOpenClicked(itemVM: EventItem, view: View) {
        itemVM as EventItem.Blog.Item

        EventTracker.trackClick(7, itemVM.id)
        itemVM.onOpenClick()
    }

    /**
     * Sends true to the item's reaction listener. A null listener makes the click do nothing;
     * onDislikeClicked mirrors this with false.
     */
    private fun onLikeClicked(itemVM: EventItem, view: View) {
        itemVM as EventItem.Blog.Item
        itemVM.reactionListener?.invoke(true, itemVM)
    }

    private fun onDislikeClicked(itemVM: EventItem, view: View) {
        itemVM as EventItem.Blog.Item
        itemVM.reactionListener?.invoke(false, itemVM)
    }

    override fun bind(itemVM: EventItem) {
        // Items of any other type are ignored, and the view keeps whatever the previous bind put
        // there.
        if (itemVM is EventItem.Blog.Item) {
            EventTracker.trackShow(7, itemVM.id)

            titleView.text = itemVM.title
            timeToReadView.text = itemVM.timeToRead
            bodyTextView.text = itemVM.body
            openButton.text = itemVM.openLabel

            if (itemVM.imageUrl.isNotEmpty()) {
                backgroundView.isVisible = true
                // The tag holds the last loaded URL, so a recycled view bound again to the same
                // image skips the reload. A new URL replaces the tag before the load starts.
                if (backgroundView.tag != itemVM.imageUrl) {
                    backgroundView.tag = itemVM.imageUrl
                    ImageLoader2.loadImage(
                        itemVM.imageUrl,
                        backgroundView
                    )
                }
            } else {
                backgroundView.isVisible = false
            }

            openButton.setOnClickListener { view ->
                onOpenClicked(itemVM, view)
            }

            // The buttons are hidden if any of these is true: the agreement flow is off, a
            // reaction already exists, or reactions are unavailable. Otherwise they are shown,
            // tracked on every bind, and their listeners are rebound to this item.
            if (!AgreementFlow.isEnabled() || itemVM.hasReaction || !itemVM.isReactionAvailable) {
                setActionsHidden(true)
            } else {
                EventTracker.trackLike(itemVM.id)

                setActionsHidden(false)
                likeButton.setOnClickListener { view ->
                    onLikeClicked(itemVM, view)
                }

                dislikeButton.setOnClickListener { view ->
                    onDislikeClicked(itemVM, view)
                }
            }
        }
    }
}
