/*
 * Presents one onboarding card as a custom view. The layout is inflated into this view at
 * construction, and setCard fills the image, title, description and button text from a PopupCard.
 * The host wires the next and skip actions through the listener setters, and showSkipButton makes
 * the skip button visible.
 */
package org.nordatra.app.newarch.screen.todoparent.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible

import org.nordatra.app.R

import unnamed.PopupCard
import unnamed.ViewTodoParentCardBinding

internal class CardScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy because property initializers run before init; an eager bind would find no child until
     * the layout below has been inflated.
     */
    private val binding by lazy { ViewTodoParentCardBinding.bind(getChildAt(0)) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_todo_parent_card, this)
    }

    fun showSkipButton() {
        binding.skipTodoButton.isVisible = true
    }

    fun setCard(card: PopupCard) {
        binding.imageView.setImageResource(card.image)
        binding.titleTextView.setText(card.title)
        binding.descriptionTextView.setText(card.description)
        binding.nextButton.setText(card.nextButtonTitle)
    }

    fun setOnCancelClickListener(listener: () -> Unit) {
        binding.skipTodoButton.setOnClickListener { listener() }
    }

    fun setOnNextClickListener(listener: () -> Unit) {
        binding.nextButton.setOnClickListener { listener() }
    }
}
