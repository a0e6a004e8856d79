/*
 * Groups the view and presenter interfaces of the post-cancellation survey screen with the fixed
 * set of reasons it offers. Each Answer pairs an analytics key with a string resource id for its
 * label.
 */
package org.nordatra.subscriptionmanagement.presentation.cancelled

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.sound_around.subscriptionmanagement.R

class SubscriptionCancelledContract {

    interface View : MvpView {
        fun showAnswers(variants: List<Answer>)
        fun showError(error: String)
    }

    interface Presenter : MvpPresenter<View> {
        fun onSend(answer: Answer)
        fun onReturnToMainScreen()
    }

    /**
     * text is a resource id, not literal text, and AnswerView passes it to setText.
     */
    enum class Answer(val analyticsValue: String, val text: Int) {
        BadGeo("badGeo", R.string.subscription_cancellation_reason_bad_geo),
        AnotherApp("anotherApp", R.string.subscription_cancellation_reason_another_app),
        Expensive("expensive", R.string.subscription_cancellation_reason_expensive),
        RareUsage("rareUsage", R.string.subscription_cancellation_reason_rare_usage)
    }

}
