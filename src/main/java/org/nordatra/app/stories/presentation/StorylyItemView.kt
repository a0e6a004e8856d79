/*
 * Custom story group cell for the Storyly list, which inflates its layout and adds it as its only
 * child sized to wrap content. On each populateView it fills in the title and icon, and it shows
 * the stroke only for unseen groups.
 */
package org.nordatra.app.stories.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.appsamurai.storyly.StoryGroup
import com.appsamurai.storyly.styling.StoryGroupView
import org.nordatra.app.databinding.StorylyItemViewBinding
import org.nordatra.uikit.extensions.loadInto

internal class StorylyItemView(context: Context) : StoryGroupView(context) {

    private val binding = StorylyItemViewBinding.inflate(LayoutInflater.from(context))

    init {
        addView(binding.root)
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun populateView(storyGroup: StoryGroup?) {
        // A null group leaves the previous contents unchanged.
        storyGroup?.let {
            binding.storyTitleTextView.text = it.title
            it.iconUrl.loadInto(binding.storyBackgroundImageView)
            binding.strokeView.isVisible = !it.seen
        }
    }
}
