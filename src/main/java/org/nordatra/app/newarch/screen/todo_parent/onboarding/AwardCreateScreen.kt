/*
 * Builds a goal-creation popup in which a parent either taps one of the predefined awards or types
 * a custom name and price. updateState switches the visible widgets between three states and
 * attaches the listeners that each state needs. The chosen name and value are held in
 * selectedAwardName and selectedAwardValue, which the award rows and text watchers fill in.
 * updateSubmitButton enables the next button only when both are usable. The next button passes
 * them to callback, and the host can call showProgress to cross-fade a progress view with that
 * button.
 */
package org.nordatra.app.newarch.screen.todo_parent.onboarding

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.screen.todo_parent.onboarding.view.AwardCloseLayout
import org.nordatra.app.newarch.screen.todo_parent.onboarding.view.AwardItem
import org.nordatra.app.newarch.screen.todo_parent.onboarding.view.AwardLayout
import org.nordatra.app.newarch.screen.todo_parent.onboarding.view.AwardPriceLayout
import org.nordatra.app.R
import unnamed.hideKeyboard
import unnamed.showKeyboard
import org.nordatra.uikit.components.AppTextView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class AwardCreateScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), KoinComponent {

    /**
     * Koin's inject() is lazy, so the tracker is resolved when it is first used.
     */
    private val analyticsTracker: AnalyticsTracker by inject()

    private var selectedAward: AwardItem? = null
    private var selectedAwardName: String? = null
    /**
     * 0 means no price; updateSubmitButton requires a value above 0.
     */
    private var selectedAwardValue: Int = 0

    var callback: Callback? = null

    /**
     * Kept so that PREDEFINED can detach the previous watchers before it adds new ones. Otherwise
     * each return to PREDEFINED would stack another watcher on the same field, duplicating state
     * updates and analytics events.
     */
    private var nameWatcher: TextWatcher? = null
    private var priceWatcher: TextWatcher? = null

    /**
     * Inflation must come before updateState, because every step in updateState looks up views
     * from the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_todo_popup_parent_create_goal, this)
        addPredefinedAwards()

        updateState(State.PREDEFINED)

        findViewById<AppTextView>(R.id.nextButton).setOnClickListener {
            createGoal()
        }
    }

    /**
     * Adds one row per AwardItem constant, in declaration order, each with a small bottom margin.
     * Tapping a row takes its localized title as the name and award.award as the value, then
     * switches to PREDEFINED_SELECTED.
     */
    private fun addPredefinedAwards() {
        val awardContainer = findViewById<LinearLayout>(R.id.awardContainer)
        for (award in AwardItem.values()) {
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.margin_small)
            val child = AwardLayout(context)
            child.apply(award)
            child.setOnClickListener {
                selectedAward = award
                selectedAwardName = context.getString(award.title)
                selectedAwardValue = award.award
                analyticsTracker.track(AnalyticsEvent.String("add_goal_popup_select", context.getString(award.title)))
                updateState(State.PREDEFINED_SELECTED)
            }
            awardContainer.addView(child, layoutParams)
        }
    }

    /**
     * Only alpha is animated, over 250 ms; visibility and enabled state are left unchanged.
     */
    fun showProgress(show: Boolean) {
        if (show) {
            findViewById<View>(R.id.progressView).animate().alpha(1f).setDuration(250).start()
            findViewById<AppTextView>(R.id.nextButton).animate().alpha(0f).setDuration(250).start()
        } else {
            findViewById<View>(R.id.progressView).animate().alpha(0f).setDuration(250).start()
            findViewById<AppTextView>(R.id.nextButton).animate().alpha(1f).setDuration(250).start()
        }
    }

    private fun updateState(state: State) {

        when (state) {
            State.PREDEFINED -> {
                findViewById<LinearLayout>(R.id.awardContainer).isVisible = true
                findViewById<LinearLayout>(R.id.awardNameLayout).isVisible = true
                findViewById<AwardPriceLayout>(R.id.selectedPriceView).isVisible = false
                findViewById<AwardCloseLayout>(R.id.selectedAwardView).isVisible = false

                findViewById<LinearLayout>(R.id.awardPriceLayout).isVisible = false
                findViewById<AppTextView>(R.id.nextButton).isVisible = false
                findViewById<TextView>(R.id.secondTitleTextView).setText(R.string.parent_popup_create_award_description2)

                // Both watchers are replaced as a pair, so each field has at most one watcher from
                // this class.
                nameWatcher?.let { findViewById<EditText>(R.id.awardNameEditText).removeTextChangedListener(it) }
                priceWatcher?.let { findViewById<EditText>(R.id.awardPriceEditText).removeTextChangedListener(it) }
                findViewById<EditText>(R.id.awardNameEditText).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    // Non-empty text switches from the predefined list to custom entry by showing
                    // the price input and next button. Empty text reverts this and clears the
                    // price field.
                    override fun afterTextChanged(s: Editable?) {
                        val inputAwardName = s.toString()
                        val hasText = inputAwardName.isNotEmpty()

                        findViewById<AppCompatImageView>(R.id.clearAwardButton).isVisible = hasText
                        findViewById<LinearLayout>(R.id.awardContainer).isVisible = !hasText
                        findViewById<LinearLayout>(R.id.awardPriceLayout).isVisible = hasText
                        findViewById<AppTextView>(R.id.nextButton).isVisible = hasText

                        if (hasText) {
                            analyticsTracker.track(AnalyticsEvent.String("add_goal_popup_input_name", inputAwardName))

                            findViewById<TextView>(R.id.secondTitleTextView).setText(R.string.parent_popup_create_award_hint_price)
                            selectedAwardName = inputAwardName
                        } else {
                            findViewById<TextView>(R.id.secondTitleTextView).setText(R.string.parent_popup_create_award_description2)
                            selectedAwardName = null

                            // Clearing the price text reaches the price watcher, which resets
                            // selectedAwardValue to 0, so a stale price cannot enable submission.
                            findViewById<EditText>(R.id.awardPriceEditText).setText("")
                        }

                        // For example, the name "Bike" with an empty price leaves next disabled;
                        // it is enabled once the price is "15".
                        updateSubmitButton()
                    }
                }.also { nameWatcher = it })
                findViewById<EditText>(R.id.awardPriceEditText).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        val hasText = s.toString().isNotEmpty()

                        findViewById<AppCompatImageView>(R.id.clearAwardPriceButton).isVisible = hasText

                        // The price must be a whole number in Int range; other text is ignored.
                        // Empty text maps to 0.
                        selectedAwardValue = if (hasText) s.toString().toIntOrNull() ?: return else 0

                        // Text that cannot be parsed returns early, before this line, so nothing
                        // is logged and the previous value and button state are kept. For example,
                        // "99999999999" overflows Int and leaves the last accepted value in place.
                        analyticsTracker.track(AnalyticsEvent.String("add_goal_popup_input_value", selectedAwardValue.toString()))

                        updateSubmitButton()
                    }
                }.also { priceWatcher = it })
                // Clearing the name also clears the price through the name watcher's empty branch.
                findViewById<AppCompatImageView>(R.id.clearAwardButton).setOnClickListener {
                    findViewById<EditText>(R.id.awardPriceEditText).hideKeyboard()
                    findViewById<EditText>(R.id.awardNameEditText).setText("")
                }
                findViewById<AppCompatImageView>(R.id.clearAwardPriceButton).setOnClickListener {
                    findViewById<EditText>(R.id.awardPriceEditText).setText("")
                }

                // Starting with an empty name field gets the watcher's empty branch to reset the
                // hint text, the name and the price.
                findViewById<EditText>(R.id.awardNameEditText).setText("")
            }
            State.PREDEFINED_SELECTED -> {
                findViewById<LinearLayout>(R.id.awardContainer).isVisible = false
                findViewById<LinearLayout>(R.id.awardNameLayout).isVisible = false
                findViewById<AwardCloseLayout>(R.id.selectedAwardView).isVisible = true
                findViewById<AwardPriceLayout>(R.id.selectedPriceView).isVisible = true
                findViewById<AppTextView>(R.id.nextButton).isVisible = true
                // Enabled without calling updateSubmitButton, because a tapped predefined award
                // has already supplied both name and value.
                findViewById<AppTextView>(R.id.nextButton).isEnabled = true
                selectedAward?.let {
                    findViewById<AwardCloseLayout>(R.id.selectedAwardView).apply(it)
                    findViewById<AwardPriceLayout>(R.id.selectedPriceView).apply(it)
                }
                // Resets all three selection fields before returning to the list.
                findViewById<AwardCloseLayout>(R.id.selectedAwardView).setOnCloseClickListener {
                    selectedAward = null
                    selectedAwardName = null
                    selectedAwardValue = 0
                    updateState(State.PREDEFINED)
                }
                // Opens price entry for the selected award while keeping its name.
                findViewById<AwardPriceLayout>(R.id.selectedPriceView).setOnCloseClickListener {
                    updateState(State.CUSTOM_PRISE)
                }

                findViewById<EditText>(R.id.awardPriceEditText).hideKeyboard()
                findViewById<TextView>(R.id.secondTitleTextView).setText(R.string.parent_popup_create_award_change_price_title)
            }
            // The name from the predefined award stays in selectedAwardName. The price watcher
            // attached in PREDEFINED is still active, so clearing the field below drops the value
            // to 0 and next stays disabled until a positive price is typed.
            State.CUSTOM_PRISE -> {
                findViewById<LinearLayout>(R.id.awardPriceLayout).isVisible = true
                findViewById<AwardPriceLayout>(R.id.selectedPriceView).isVisible = false

                findViewById<EditText>(R.id.awardPriceEditText).setText("")
                findViewById<AppCompatImageView>(R.id.clearAwardPriceButton).setOnClickListener {
                    findViewById<EditText>(R.id.awardPriceEditText).setText("")
                }
                // Replaces the close listener set in PREDEFINED_SELECTED. Only selectedAward is
                // cleared here; PREDEFINED then empties the name field, and the name watcher
                // clears the name and price.
                findViewById<AwardCloseLayout>(R.id.selectedAwardView).setOnCloseClickListener {
                    selectedAward = null
                    findViewById<EditText>(R.id.awardPriceEditText).hideKeyboard()
                    updateState(State.PREDEFINED)
                }

                findViewById<EditText>(R.id.awardPriceEditText).showKeyboard()
            }
        }
    }

    private fun updateSubmitButton() {
        // For example, name "Bike" with value 0 gives false, and "Bike" with 15 gives true.
        findViewById<AppTextView>(R.id.nextButton).isEnabled = !selectedAwardName.isNullOrEmpty() && selectedAwardValue > 0
    }

    private fun createGoal() {
        // Nothing is sent while the name is null. The value is not checked here, so correctness
        // depends on the button's enabled state.
        selectedAwardName?.let {
            callback?.createGoal(it, selectedAwardValue)
        }
    }

    /**
     * Valid transitions: PREDEFINED to PREDEFINED_SELECTED on tapping a row, to CUSTOM_PRISE from
     * the price close, and back to PREDEFINED from either close action.
     */
    enum class State {
        PREDEFINED,
        PREDEFINED_SELECTED,
        CUSTOM_PRISE
    }

    /**
     * Receives the final name and value when the next button is tapped.
     */
    interface Callback {
        fun createGoal(name: String, award: Int)
    }
}
