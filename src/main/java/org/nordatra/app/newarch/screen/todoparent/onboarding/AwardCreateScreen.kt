/*
 * Builds an award-creation form as a custom view. The user either taps one of the ParentAward
 * entries, shown as a list, or types a name and a price. showState switches between three states
 * by toggling visibility and rewiring listeners. The text watchers and award click handlers write
 * the shared selectedItem, selectedName and selectedPrice fields, which updateNextButton reads to
 * enable the next button. Tapping next hands the name and price to callback, and the host can call
 * animateNextButton to swap the button for a progress view.
 */
package org.nordatra.app.newarch.screen.todoparent.onboarding

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R.layout
import org.nordatra.strings.R.string
import org.nordatra.styles.parent.R.dimen
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import unnamed.AnalyticsTracker
import unnamed.AwardView
import unnamed.LayoutTodoPopupParentCreateGoalBinding
import unnamed.ParentAward
import unnamed.hideKeyboard
import unnamed.showKeyboard

internal class AwardCreateScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Inflated and attached in the property initializer, which runs before init, so populateAwards
     * and showState can already use the views.
     */
    private val binding = LayoutTodoPopupParentCreateGoalBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Resolved lazily from Koin on first use.
     */
    private val analyticsTracker: AnalyticsTracker by inject()

    /**
     * Set only when a predefined award row is tapped; cleared when the selected award summary is
     * closed.
     */
    private var selectedItem: ParentAward? = null
    /**
     * Name handed to callback on submit; it comes from the tapped award's title string or from the
     * typed name, and is null while nothing is chosen.
     */
    private var selectedName: String? = null
    /**
     * Price handed to callback; 0 means no price, which updateNextButton treats as not ready.
     */
    private var selectedPrice: Int = 0

    /**
     * Kept so showState can remove the previous watcher before adding a new one; otherwise each
     * return to PREDEFINED would stack another watcher on the same field.
     */
    private var nameTextWatcher: TextWatcher? = null
    private var priceTextWatcher: TextWatcher? = null

    /**
     * Receives the final name and price; if null, tapping next does nothing.
     */
    var callback: Callback? = null

    init {
        populateAwards()

        // Starting in PREDEFINED also attaches the text watchers and clear-button handlers.
        showState(State.PREDEFINED)
        binding.nextButton.setOnClickListener(::onNextButtonClick)
    }

    private fun populateAwards() {
        binding.awardContainer.apply {
            ParentAward.values().forEach { item ->
                val itemParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Spaces the stacked award rows by the small margin dimension.
                itemParams.bottomMargin =
                    this@AwardCreateScreen.context.resources.getDimensionPixelSize(dimen.margin_small)
                addView(
                    AwardView(this@AwardCreateScreen.context).apply {
                        bindAward(item)
                        // Tapping a row copies its title and award into the selection fields
                        // before switching state, so the summary views and submit see the new
                        // values.
                        setOnClickListener {
                            this@AwardCreateScreen.selectedItem = item
                            this@AwardCreateScreen.selectedName =
                                this@AwardCreateScreen.context.getString(item.title)
                            this@AwardCreateScreen.selectedPrice = item.award
                            analyticsTracker.track(
                                AnalyticsEvent.String(
                                    "add_goal_popup_select",
                                    this@AwardCreateScreen.context.getString(item.title)
                                )
                            )
                            showState(State.PREDEFINED_SELECTED)
                        }
                    },
                    itemParams
                )
            }
        }
    }

    private fun showState(state: State) {
        when (state) {
            State.PREDEFINED -> {
                binding.awardContainer.isVisible = true
                binding.awardNameLayout.isVisible = true
                binding.selectedPriceView.isVisible = false
                binding.selectedAwardView.isVisible = false
                binding.awardPriceLayout.isVisible = false
                binding.nextButton.isVisible = false
                binding.descriptionTextView.setText(string.parent_popup_create_award_description2)

                // Each entry into PREDEFINED replaces the name watcher rather than adding a second
                // one.
                nameTextWatcher?.let { binding.awardNameEditText.removeTextChangedListener(it) }
                binding.awardNameEditText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    // Typing a name hides the award list and reveals the price input. Clearing it
                    // restores the list, nulls the name and empties the price field, which in turn
                    // runs the price watcher and resets selectedPrice to 0.
                    override fun afterTextChanged(text: Editable?) {
                        val textValue = text.toString()
                        val hasText = textValue.isNotEmpty()

                        binding.clearAwardButton.isVisible = hasText
                        binding.awardContainer.isVisible = !hasText
                        binding.awardPriceLayout.isVisible = hasText
                        binding.nextButton.isVisible = hasText

                        if (hasText) {
                            analyticsTracker.track(
                                AnalyticsEvent.String(
                                    "add_goal_popup_input_name",
                                    textValue
                                )
                            )
                            binding.descriptionTextView.setText(string.parent_popup_create_award_hint_price)
                            selectedName = textValue
                        } else {
                            binding.descriptionTextView.setText(string.parent_popup_create_award_description2)
                            selectedName = null
                            binding.awardPriceEditText.setText("")
                        }
                        updateNextButton()
                    }
                }.also { nameTextWatcher = it })
                priceTextWatcher?.let { binding.awardPriceEditText.removeTextChangedListener(it) }
                binding.awardPriceEditText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                    // Empty text gives price 0. Text that toIntOrNull cannot parse, such as a
                    // number beyond Int range, returns early, keeping the previous price and
                    // skipping both the analytics event and the button update.
                    override fun afterTextChanged(text: Editable?) {
                        val hasText = text.toString().isNotEmpty()
                        binding.clearAwardPriceButton.isVisible = hasText
                        this@AwardCreateScreen.selectedPrice =
                            if (hasText) text.toString().toIntOrNull() ?: return else 0
                        analyticsTracker.track(
                            AnalyticsEvent.String(
                                "add_goal_popup_input_value",
                                selectedPrice.toString()
                            )
                        )
                        updateNextButton()
                    }
                }.also { priceTextWatcher = it })
                binding.clearAwardButton.setOnClickListener(::onClearNameClick)
                binding.clearAwardPriceButton.setOnClickListener(::onClearPriceClick)
                // Clearing the name after both watchers are attached runs them, so layout,
                // description, selection fields and button enablement are reset through the same
                // path as user edits.
                binding.awardNameEditText.setText("")
            }
            // Shows the tapped award and its price in summary views; next is enabled directly here
            // because both fields were just filled from the award.
            State.PREDEFINED_SELECTED -> {
                binding.awardContainer.isVisible = false
                binding.awardNameLayout.isVisible = false
                binding.selectedAwardView.isVisible = true
                binding.selectedPriceView.isVisible = true

                binding.nextButton.isVisible = true
                binding.nextButton.isEnabled = true

                selectedItem?.let {
                    binding.selectedAwardView.setAward(it)
                    binding.selectedPriceView.setAward(it)
                }

                // Closing the award summary discards the whole selection and returns to the empty
                // form.
                binding.selectedAwardView.setOnCloseClickListener {
                    selectedItem = null
                    selectedName = null
                    selectedPrice = 0
                    showState(State.PREDEFINED)
                }
                // Closing the price summary keeps the chosen name but lets the user enter a
                // different price.
                binding.selectedPriceView.setOnCloseClickListener {
                    showState(State.CUSTOM_PRISE)
                }

                binding.awardPriceEditText.hideKeyboard()
                binding.descriptionTextView.setText(string.parent_popup_create_award_change_price_title)
            }
            // Clearing the price field resets selectedPrice to 0 through the price watcher, so
            // next stays disabled until a positive number is typed. For example, typing 50 while
            // the award name is still set enables it.
            State.CUSTOM_PRISE -> {
                binding.awardPriceLayout.isVisible = true
                binding.selectedPriceView.isVisible = false
                binding.awardPriceEditText.setText("")
                binding.clearAwardPriceButton.setOnClickListener(::onClearCustomPriceClick)
                // Replaces the close handler set in PREDEFINED_SELECTED; only selectedItem is
                // reset here, and entering PREDEFINED then clears name and price through the field
                // resets and watchers.
                binding.selectedAwardView.setOnCloseClickListener {
                    selectedItem = null
                    binding.awardPriceEditText.hideKeyboard()
                    showState(State.PREDEFINED)
                }

                binding.awardPriceEditText.showKeyboard()
            }
        }
    }

    /**
     * Emptying the name cascades through the name watcher, which also empties the price.
     */
    private fun onClearNameClick(view: View) {
        binding.awardPriceEditText.hideKeyboard()
        binding.awardNameEditText.setText("")
    }

    private fun onClearPriceClick(view: View) {
        binding.awardPriceEditText.setText("")
    }

    private fun onClearCustomPriceClick(view: View) {
        binding.awardPriceEditText.setText("")
    }

    // Cross-fades the next button with the progress view.
    fun animateNextButton(show: Boolean) {
        // Both animations last 250 ms. A true argument fades the progress view in and the button
        // out, and false does the reverse.
        val animator: ViewPropertyAnimator = if (show) {
            binding.progressView.animate()
                .alpha(1f)
                .setDuration(250)
                .start()
            binding.nextButton.animate()
                .alpha(0f)
        } else {
            binding.progressView.animate()
                .alpha(0f)
                .setDuration(250)
                .start()
            binding.nextButton.animate()
                .alpha(1f)
        }
        animator.setDuration(250)
            .start()
    }

    private fun onNextButtonClick(view: View) {
        submitAward()
    }

    /**
     * Sends nothing when no name is selected; otherwise passes the current selectedPrice as is.
     */
    private fun submitAward() {
        selectedName?.let {
            callback?.onAwardSelected(it, selectedPrice)
        }
    }

    /**
     * Needs a non-empty name and a price above 0. Name "Toy" with price 0 stays disabled, and with
     * price 30 becomes enabled.
     */
    private fun updateNextButton() {
        binding.nextButton.isEnabled = !selectedName.isNullOrEmpty() && selectedPrice > 0
    }

    /**
     * Implemented by the host to receive the finished award.
     */
    interface Callback {
        fun onAwardSelected(name: String, award: Int)
    }

    /**
     * Drives showState; CUSTOM_PRISE is reached only from PREDEFINED_SELECTED, through the price
     * summary's close action.
     */
    enum class State {
        PREDEFINED,
        PREDEFINED_SELECTED,
        CUSTOM_PRISE
    }
}
