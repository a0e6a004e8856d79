/*
 * A reusable onboarding card view that inflates its layout into itself when constructed. setCard
 * then fills the card from a PopupCard, and the listener setters connect the next and skip buttons
 * to caller lambdas. showCancelButton makes the skip button visible. Every view is looked up by id
 * on each call.
 */
package org.nordatra.app.newarch.screen.todo_parent.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import org.nordatra.app.R
import org.nordatra.uikit.components.AppTextView

class CardScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)  {

    init {
        // Passing this as the root attaches the inflated views as children of the FrameLayout, so
        // every findViewById below searches inside this card.
        LayoutInflater.from(context).inflate(R.layout.view_todo_parent_card, this)
    }

    fun setCard(card: PopupCard) {
        // Each PopupCard field is a resource id, so the views load the drawable and strings
        // themselves.
        findViewById<AppCompatImageView>(R.id.custom_btn_image).setImageResource(card.image)
        findViewById<AppTextView>(R.id.titleTextView).setText(card.title)
        findViewById<AppTextView>(R.id.descriptionTextView).setText(card.description)
        findViewById<TextView>(R.id.nextButton).setText(card.nextButtonTitle)
    }

    fun setOnNextClickListener(listener: () -> Unit) {
        findViewById<TextView>(R.id.nextButton).setOnClickListener { listener() }
    }

    fun showCancelButton() {
        findViewById<TextView>(R.id.skipTodoButton).visibility = View.VISIBLE
    }

    fun setOnCancelClickListener(listener: () -> Unit) {
        findViewById<TextView>(R.id.skipTodoButton).setOnClickListener { listener() }
    }
}
