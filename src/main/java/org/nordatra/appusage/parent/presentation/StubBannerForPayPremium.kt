/*
 * Inflates a banner layout into itself and lets callers set the subtitle, button text and button
 * click handler.
 */
package org.nordatra.appusage.parent.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import unnamed.PayPremiumBannerBinding

class StubBannerForPayPremium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * With attach set to true, the inflated layout becomes a child of this LinearLayout.
     */
    private val binding = PayPremiumBannerBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    fun setButtonOnClickListener(clickListener: View.OnClickListener) {
        binding.button.setOnClickListener(clickListener)
    }

    /**
     * Both setters expect string resource ids and resolve them through this view's context.
     */
    fun setButtonText(resId: Int) {
        binding.button.text = context.getString(resId)
    }

    fun setSubtitle(resId: Int) {
        binding.subtitle.text = context.getString(resId)
    }

}
