/*
 * Renders a blog or news event with a title, read-time text, body text, an optional cover image
 * and an open button. Each bind sends a blog-post show event for block type 7, and the open button
 * sends a click event before running the primary action. The like and dislike controls, together
 * with their description, are shown or hidden as a group by hideLikeBlogPost. Their listeners are
 * set only on the path that shows them.
 */
package org.nordatra.app.events.blocks.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.R
import org.nordatra.app.analytics.EventsAnalytics
import org.nordatra.app.events.EventVM
import org.nordatra.app.utils.ABUtils
import org.nordatra.app.utils.ImageLoaderWrapper

/**
 * Тип события блога/Новости
 */
class EventBlockType7Holder(itemView: View) : EventVH(itemView) {
    private val text: TextView = this.itemView.findViewById(R.id.text)
    private val title: TextView = this.itemView.findViewById(R.id.title)
    private val background: ImageView = this.itemView.findViewById(org.nordatra.app.R.id.background)

    private val timeToRead: TextView = this.itemView.findViewById(org.nordatra.app.R.id.timeToRead)
    private val openBlogPost: TextView = this.itemView.findViewById(org.nordatra.app.R.id.open_blog_post)

    private val likeBlogPost: TextView = this.itemView.findViewById(org.nordatra.app.R.id.like_blog_post)
    private val dislikeBlogPost: TextView = this.itemView.findViewById(org.nordatra.app.R.id.dislike_blog_post)

    private val likeBlogPostDescription: TextView = this.itemView.findViewById(org.nordatra.app.R.id.like_blog_post_description)

    override fun onBind(itemVM: EventVM) {
        (itemVM as? EventVM.Server.Type7) ?: return

        // This fires on every bind, including rebinds of the same item while scrolling.
        EventsAnalytics.sendBlogPostShow(7, itemVM.dto)

        title.text = itemVM.title
        // The text field fills the read-time view, and the description fills the body view.
        timeToRead.text = itemVM.text
        text.text = itemVM.description
        openBlogPost.text = itemVM.button

        if (itemVM.image.isNotEmpty()) {
            background.visibility = View.VISIBLE
            // The image URL is stored in the view's tag, so rebinding the same item does not start
            // a second load of an image that is already showing.
            if (background.tag != itemVM.image) {
                background.tag = itemVM.image
                ImageLoaderWrapper.loadImageInto(itemVM.image, background)
            }
        } else {
            background.visibility = View.GONE
        }

        openBlogPost.setOnClickListener {
            EventsAnalytics.sendBlogPosClick(7, itemVM.dto)
            itemVM.onClickPrimaryAction()
        }

        // Like and dislike appear only when the A/B flag allows it, the post is not liked yet and the
        // item is first; every other case hides them.
        if (!ABUtils.isLikeBlogPostAvailable()) {
            hideLikeBlogPost(true)
        } else if (!itemVM.isLiked && itemVM.isFirst) { //показываем только для самого первого
            // A feedback-open event is sent each time the controls are shown, which means on every
            // bind that meets the condition.
            EventsAnalytics.sendBlockPostFeedbackOpen(itemVM.dto)
            hideLikeBlogPost(false)
            likeBlogPost.setOnClickListener {
                // true means like and false means dislike; if onLike is null the click
                // does nothing.
                itemVM.onLike?.invoke(true, itemVM)
            }
            dislikeBlogPost.setOnClickListener {
                itemVM.onLike?.invoke(false, itemVM)
            }
        } else {
            hideLikeBlogPost(true)
        }
    }

    /**
     * Passing true sets all three views to GONE and passing false makes all three VISIBLE, so the
     * buttons and their description always change together.
     */
    private fun hideLikeBlogPost(hide: Boolean) {
        likeBlogPost.visibility = if (hide) View.GONE else View.VISIBLE
        dislikeBlogPost.visibility = if (hide) View.GONE else View.VISIBLE
        likeBlogPostDescription.visibility = if (!hide) View.VISIBLE else View.GONE
    }
}
