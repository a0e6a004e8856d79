/*
 * Shows a subscription product as an unlimited-minutes button. The title is fixed text, and the
 * price slot shows the formatted full price inside a string resource.
 */
package org.nordatra.app.experiments.buyMinutes.presentation.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import org.nordatra.app.R

class UnlimMinutesProductView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ProductView(context, attributeSet) {

    override fun initView() {
        LayoutInflater.from(context).inflate(
            R.layout.fragment_live_minutes_popup_button_unlim,
            this,
            true
        )

        findViewById<TextView>(org.nordatra.R.id.title).text = context.getString(R.string.button_unlimited_minutes)
        // Only getPrice is used here, so any discountPrice on a subscription product is never
        // displayed.
        findViewById<TextView>(R.id.price).text =
            context?.getString(
                R.string.activity_sound_main_page_listen_price_minutes_for_expirement_4,
                getPrice()
            )
    }

}
