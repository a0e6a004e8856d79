/*
 * A rounded card that inflates a recommended-task layout into itself and fills it from a Task. One
 * outline provider is shared by the card and its background and shadow images. It sizes its
 * rounded rectangle from whichever view asks, and the two images clip to it so their content takes
 * the card's rounded corners. After construction, bind can be called again for another task. It
 * sets the reward and title text and starts an image load when the task has media.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals.view

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.ExtMediaType
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.utils.ImageLoaderWrapper.loadImageInto
import timber.log.Timber

class RecommendedTaskCard(context: Context) : ConstraintLayout(context) {
    /**
     * Read once at construction, in pixels, and reused by every outline the shared provider
     * builds.
     */
    private val cardRadius = resources.getDimension(R.dimen.recommended_card_radius)

    private val viewOutlineProvider: ViewOutlineProvider =
        object : ViewOutlineProvider() {
            // Width and height come from the view passed in on each call, so this single instance
            // fits the card and both images, whatever their sizes.
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    cardRadius
                )
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.recommended_task_item, this)
        // Only the two images below turn on clipToOutline; the card itself just gets the outline.
        outlineProvider = viewOutlineProvider
        findViewById<ImageView>(R.id.backgroundImageView).outlineProvider = viewOutlineProvider
        findViewById<ImageView>(R.id.backgroundImageView).clipToOutline = true
        findViewById<ImageView>(R.id.shadow).outlineProvider = viewOutlineProvider
        findViewById<ImageView>(R.id.shadow).clipToOutline = true
    }

    fun bind(task: Task) {
        findViewById<TextView>(R.id.rewardCard).text = task.reward.toString()
        findViewById<TextView>(R.id.titleCard).text = task.title
        // With no media no load starts, and the background image keeps whatever it already shows.
        task.media?.let{ media ->
            when (media.type){
                ExtMediaType.IMAGE -> loadImageInto(media.imageUrl, findViewById<ImageView>(R.id.backgroundImageView))
                // Video media shows its cover still rather than the video; other media types only
                // write a debug log.
                ExtMediaType.VIDEO -> loadImageInto(media.cover, findViewById<ImageView>(R.id.backgroundImageView))
                else -> Timber.d("Illegal media type without image")
            }
        }
    }
}
