/*
 * Shows the survey as a vertical list of AnswerView rows built from what the presenter passes to
 * showAnswers. The fragment enforces single choice itself. Picking a row checks it, unchecks the
 * others and rebinds the first button to send that row's Answer. The second button returns to the
 * main screen. Koin supplies the presenter, with the subscription type read from the bundle that
 * newInstance writes.
 */
package org.nordatra.subscriptionmanagement.presentation.cancelled

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.sound_around.subscriptionmanagement.R
import org.nordatra.uikit.combos.ButtonsBlock
import org.nordatra.uikit.extensions.dpToPx
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.reflect.KProperty

class SubscriptionCancelledFragment :
    BaseMvpFragment<SubscriptionCancelledContract.View, SubscriptionCancelledContract.Presenter>(),
    SubscriptionCancelledContract.View {

    override val presenter: SubscriptionCancelledPresenter by viewModel {
        parametersOf(subscriptionType)
    }

    private val buttonsBlock: ButtonsBlock by lazy {
        requireView().findViewById(R.id.buttonsBlock)
    }
    private val answersContainer: ViewGroup by lazy {
        requireView().findViewById(R.id.answersContainer)
    }
    private val answerViews = mutableListOf<AnswerView>()

    /**
     * A missing key yields null, and a value that is not a String throws ClassCastException.
     */
    private val subscriptionType: String? by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(KEY_SUBSCRIPTION_TYPE)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $KEY_SUBSCRIPTION_TYPE has different class type")
        }
        value as String?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_subscription_cancelled, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        buttonsBlock.setSecondBtnOnClickListener { presenter.onReturnToMainScreen() }
    }

    override fun showError(error: String) {
        // With no activity attached, isFinishing == false is false, so no toast is shown then
        // either.
        if (activity?.isFinishing == false) {
            Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showAnswers(variants: List<SubscriptionCancelledContract.Answer>) {
        // Clearing both the container and the list keeps answerViews matched to the rows on
        // screen, so repeated calls do not stack rows.
        answersContainer.removeAllViews()
        answerViews.clear()
        for (variant in variants) {
            val answer = AnswerView(requireContext())
            answer.answer = variant
            answerViews.add(answer)
            answersContainer.addView(answer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            answer.setOnClickListener {
                checkItAndUncheckOthers(answer)
            }
            // This is addView(child, width, height), which gives a spacer 16dp high after every
            // row but the last; three answers give row, spacer, row, spacer, row. An empty list
            // never reaches last().
            if (variants.last() != variant) {
                answersContainer.addView(View(requireContext()), 0, 16.dpToPx)
            }
        }
    }

    private fun checkItAndUncheckOthers(answer: AnswerView) {
        for (answerView in answerViews) {
            // AnswerView does not override equals, so this compares references and only the
            // clicked row ends up checked.
            answerView.setChecked(answerView == answer)
        }
        buttonsBlock.setFirstBtnOnClickListener {
            // Every row built in showAnswers gets its answer before its click listener, so the
            // non-null assertion holds for those rows.
            presenter.onSend(answer.answer!!)
        }
    }

    companion object {
        private const val KEY_SUBSCRIPTION_TYPE = "subscription_type"

        /**
         * A null type leaves the bundle empty, and the delegate then reads it back as null.
         */
        fun newInstance(subscriptionType: String?) = SubscriptionCancelledFragment().apply {
            arguments = Bundle().also { args ->
                subscriptionType?.let {
                    args.putSerializable(KEY_SUBSCRIPTION_TYPE, it)
                }
            }
        }
    }

}
