/*
 * Drives a rating prompt that the user finishes in two submits. The private State holds the chosen
 * rating, the trimmed comment and the branch flags. Each rating or branch change goes through
 * updateUiState, which maps it into uiState. The first onSubmit with a rating sets a flag from the
 * number. The second asks the router for a store review on 5, closes on 4, or closes with a
 * thank-you screen on 3 and below. Closing emits a RateEvent, and onDismiss turns the paywall
 * interactor off and logs how far the user got.
 */
package org.nordatra.support.referral.fragments.rate

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.FamilyShareTracker
import unnamed.PaywallInteractor
import unnamed.ReferralInteractor
import unnamed.ReferralRateContext
import unnamed.ReferralRateViewState
import unnamed.ReferralRateViewStateMapper
import unnamed.ReferralRouter

internal class ReferralRateViewModel(
    private val context: ReferralRateContext,
    private val mapper: ReferralRateViewStateMapper,
    private val router: ReferralRouter,
    private val interactor: ReferralInteractor,
    private val analyticsFacade: FamilyShareTracker,
    private val paywallNOpenInteractor: PaywallInteractor
) : BaseViewModel() {

    /**
     * After the first submit at most one flag is true. A rating above 5 sets none, so the next
     * submit repeats the first step.
     */
    private data class State(
        val ratingChosen: Int? = null,
        val is5Selected: Boolean = false,
        val is4Selected: Boolean = false,
        val isLowSelected: Boolean = false,
        val comment: String = ""
    )

    private val state = MutableStateFlow(State())
    /**
     * This holds the mapper's no-argument state until the first rating or submit calls
     * updateUiState.
     */
    private val mutableState = MutableStateFlow(mapper.map())
    val uiState: StateFlow<ReferralRateViewState> = mutableState.asStateFlow()

    private val eventFlow = MutableSharedFlow<RateEvent>()
    val events: SharedFlow<RateEvent> = eventFlow.asSharedFlow()

    /**
     * These side effects run once, at construction; onDismiss turns the paywall interactor back
     * off.
     */
    init {
        paywallNOpenInteractor.setEnabled(true)
        interactor.show()
        analyticsFacade.trackRateAfterUse(context.referrer)
    }

    /**
     * The event is emitted before routing. With no replay or buffer, emit suspends until the
     * current collectors take the event, and it returns at once if there are none.
     */
    private fun dismissWithResult(withThankForRate: Boolean) {
        viewModelScope.launch {
            eventFlow.emit(
                if (withThankForRate) RateEvent.ThankForRate else RateEvent.Dismiss
            )
            if (withThankForRate) {
                router.showRateThankFragment(
                    context.referrer,
                    state.value.ratingChosen ?: 0,
                    state.value.comment
                )
            }
        }
    }

    private fun updateUiState() {
        mutableState.value = mapper.map(
            state.value.ratingChosen != null,
            state.value.is5Selected,
            state.value.is4Selected,
            state.value.isLowSelected
        )
    }

    fun onSubmit() {
        when {
            // The order matters: ratingChosen stays set after the first submit, so the flag checks
            // must come first or each submit would rerun the first step.
            state.value.is5Selected -> {
                analyticsFacade.trackRateSuccessStoreClickAfterUse(
                    context.referrer,
                    state.value.ratingChosen ?: 0
                )

                // Dismissal is left to the router's callback instead of happening at once.
                router.requestReviewWithCallback {
                    dismissWithResult(withThankForRate = false)
                }
            }

            state.value.is4Selected -> {
                dismissWithResult(withThankForRate = false)
            }

            state.value.isLowSelected -> {
                analyticsFacade.trackRateCommentSendAfterUse(
                    context.referrer,
                    state.value.ratingChosen ?: 0,
                    state.value.comment
                )
                dismissWithResult(withThankForRate = true)
            }

            // This is the first submit: no flag is set yet, so the rating picks one. For example,
            // 3 sets isLow, and the next submit sends the comment with a thank-you.
            state.value.ratingChosen != null -> {
                analyticsFacade.trackRateSendAfterUse(
                    context.referrer,
                    state.value.ratingChosen ?: 0
                )

                val is5 = state.value.ratingChosen == 5
                val is4 = state.value.ratingChosen == 4
                // This branch requires ratingChosen != null, so the !! holds here; 0 and negative
                // ratings also count as low.
                val isLow = state.value.ratingChosen!! <= 3

                analyticsFacade.trackRateClose(context.referrer, state.value.ratingChosen ?: 0)

                state.value = state.value.copy(
                    is5Selected = is5,
                    is4Selected = is4,
                    isLowSelected = isLow
                )

                // This republishes uiState so the screen can show the branch just chosen.
                updateUiState()

                // A rating above 5 matches neither case, so no follow-up event is logged.
                when {
                    is5 || is4 -> analyticsFacade.trackRateSuccessAfterUse(
                        context.referrer,
                        state.value.ratingChosen ?: 0
                    )

                    isLow -> analyticsFacade.trackRateCommentAfterUse(
                        context.referrer,
                        state.value.ratingChosen ?: 0
                    )
                }
            }
        }
    }

    fun onRatingChosen(rating: Int) {
        // There is no range check, and changing the rating after the first submit leaves the
        // branch flags as they were.
        state.value = state.value.copy(ratingChosen = rating)
        updateUiState()
    }

    fun onCommentChanged(text: String) {
        // The comment is not passed to the mapper, so only the analytics calls and the thank-you
        // route read it.
        state.value = state.value.copy(comment = text.trim())
    }

    fun onDismiss() {
        paywallNOpenInteractor.setEnabled(false)
        // The interactor is cleared only when a first submit chose a branch; closing before that
        // leaves it as it is.
        if (state.value.is5Selected || state.value.is4Selected || state.value.isLowSelected) {
            interactor.clear()
        }

        // 0 is sent when no rating was chosen.
        val rating = state.value.ratingChosen ?: 0
        val referrer = context.referrer

        when {
            state.value.is5Selected || state.value.is4Selected ->
                analyticsFacade.trackRateSuccessCloseAfterUse(referrer, rating)
            state.value.isLowSelected ->
                analyticsFacade.trackRateCommentCloseAfterUse(referrer, rating)
            else ->
                analyticsFacade.trackRateClose(referrer, rating)
        }
    }
}
