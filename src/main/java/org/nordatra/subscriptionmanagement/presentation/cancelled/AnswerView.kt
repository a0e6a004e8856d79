/*
 * Renders one cancellation reason row by inflating its layout into itself at construction. It then
 * shows the label of the assigned Answer and lets its owner toggle the radio button. The child
 * views are looked up lazily, which works only because init has inflated them first.
 */
package org.nordatra.subscriptionmanagement.presentation.cancelled

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import org.nordatra.sound_around.subscriptionmanagement.R

class AnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val radioButtonView: RadioButton by lazy {
        findViewById(R.id.radioButton)
    }
    private val textView: TextView by lazy {
        findViewById(R.id.text)
    }

    var answer: SubscriptionCancelledContract.Answer? = null
        set(value) {
            // A null value keeps the previous label, because only a non-null answer updates the
            // text from its string resource id.
            field = value
            value?.run {
                textView.setText(text)
            }
        }

    init {
        inflate(context, R.layout.view_cancel_reason, this as ViewGroup)
    }

    fun setChecked(checked: Boolean) {
        radioButtonView.isChecked = checked
    }

}
