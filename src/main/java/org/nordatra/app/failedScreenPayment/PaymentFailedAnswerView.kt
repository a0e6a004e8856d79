/*
 * A frame layout that inflates the pay-on-site answer layout into itself and shows the given text.
 */
package org.nordatra.app.failedScreenPayment

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import org.nordatra.app.R

/**
 * Because text comes first, every constructor generated by JvmOverloads needs it.
 */
class PaymentFailedAnswerView @JvmOverloads constructor(
    text: String,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so the lookup first runs in init after inflation has added the child.
     */
    private val textView: TextView by lazy { findViewById(org.nordatra.R.id.text) }

    init {
        inflate(context, R.layout.fragment_pay_on_site_answer, this)
        textView.text = text
    }
}
