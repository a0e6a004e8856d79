/*
 * Shows a minutes-package product as a purchasable button. Its layout is inflated into the view
 * itself, so the findViewById calls below search only that row. The title is filled with the
 * package length in minutes. The price area has two states. With a discount, the full price moves
 * to the old-price group and the discount label appears. Without one, both are removed from
 * layout.
 */
package org.nordatra.app.experiments.buyMinutes.presentation.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible

import org.nordatra.app.R
import org.nordatra.app.inappbilling.getLiveSeconds

class MinutesProductView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ProductView(context, attributeSet) {

    override fun initView() {
        LayoutInflater.from(context).inflate(
            R.layout.fragment_live_minutes_popup_button_minutes,
            this,
            true
        )

        // Длина пакета хранится в секундах, переводим в минуты
        val minutes = product.sku.getLiveSeconds() / 60
        // The title id comes from the org.nordatra R class and the rest from org.nordatra.app R,
        // so the two layouts must keep these ids.
        findViewById<TextView>(org.nordatra.R.id.title).text =
            context.getString(R.string.button_minutes_packet, minutes)

        val discountPrice = getDiscountPrice()

        with(findViewById<TextView>(R.id.price)) {
            val oldPrice = this@MinutesProductView.findViewById<TextView>(R.id.old_price)
            val oldPriceGroup = this@MinutesProductView.findViewById<View>(R.id.old_price_group)
            val discountLabel = this@MinutesProductView.findViewById<View>(R.id.buy_live_discount_label)
            // Only the discount price being non-null picks the discount state. Each branch sets
            // both visibilities explicitly, so the result never depends on the layout's default
            // visibility.
            when {
                discountPrice != null -> {
                    oldPrice.text = getPrice()
                    text = discountPrice
                    oldPriceGroup.isVisible = true
                    discountLabel.isVisible = true
                }
                else -> {
                    // isGone sets View.GONE, so the hidden views take no space and the price
                    // shifts into their place.
                    oldPriceGroup.isGone = true
                    discountLabel.isGone = true
                    text = getPrice()
                }
            }
        }
    }
}
