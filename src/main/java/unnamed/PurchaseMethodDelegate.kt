/*
 * Builds an adapter delegate that renders PurchaseMethodItem.Method entries as clickable cards. It
 * creates views through PurchaseMethodBindingFactory and PurchaseMethodInflater. The initializer
 * styles each card once, when its holder is created, and registers onBind. onBind refills the
 * title, icon and background each time an item is bound. Clicks report the bound item's index.
 */
package unnamed

import android.os.Build
import android.view.View
import org.nordatra.sources.billing.purchase.R
import org.nordatra.tenetds.R as TenetR

/**
 * Создает делегат, рисующий кнопку под способы оплаты.
 */
fun createPurchaseMethodDelegate(onMethodClick: (buttonIndex: Int) -> Unit): ItemAdapterDelegate<List<PurchaseMethodItem>> =
    BindingAdapterDelegate<PurchaseMethodItem.Method, PurchaseMethodItem, PurchaseMethodBinding>(
        vbFactory = PurchaseMethodBindingFactory,
        isForViewType = { item, _, _ -> item is PurchaseMethodItem.Method },
        initializer = {
            with(binding) {
                root.cardElevation = dp(24)
                root.radius = dp(16)
                // item is read inside the lambda, so the index comes from the item bound when the
                // click happens, not when the listener was set.
                root.setDebouncedClickListener { onMethodClick(item.index) }
                // The outline shadow color setters exist only from API 28, so older devices keep
                // the default shadow color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    root.outlineAmbientShadowColor = getColorCompat(context, R.color.purchase_shadow)
                    root.outlineSpotShadowColor = getColorCompat(context, R.color.purchase_shadow)
                }

                onBind {
                    purchaseMethodTitle.text = item.text
                    val icon = item.iconRes
                    val iconUrl = item.iconUrl
                    // The icon is hidden when neither source is set. When both are set, the local
                    // resource wins over the URL.
                    purchaseMethodIcon.visibility = if (iconUrl != null || icon != null) View.VISIBLE else View.GONE
                    if (icon != null) {
                        purchaseMethodIcon.setImageResource(icon)
                    } else if (iconUrl != null) {
                        iconUrl.load(purchaseMethodIcon, crossFade = true)
                    }
                    // Both branches set stroke width, stroke color and background, so a recycled
                    // card never keeps the previous item's styling.
                    when (item.background) {
                        PurchaseMethodItem.Background.NO_BG -> {
                            root.strokeWidth = 0.dp
                            root.strokeColor = android.graphics.Color.TRANSPARENT
                            root.setCardBackgroundColor(getColorCompat(root.context, TenetR.color.deep_001))
                        }

                        PurchaseMethodItem.Background.DARK_CHOSEN -> {
                            root.strokeWidth = 2.dp
                            root.strokeColor = getColorCompat(root.context, TenetR.color.primary_500)
                            root.setCardBackgroundColor(getColorCompat(root.context, TenetR.color.primary_100))
                        }
                    }
                }
            }
        },
        layoutInflater = PurchaseMethodInflater
    )
