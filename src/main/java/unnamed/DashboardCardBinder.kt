/*
 * Fills a dashboard card's views from the holder's current item each time it is bound. Text, the
 * protection-level label and the progress bar are set first. Then every expandable row's
 * visibility is derived from isExpanded combined with the item's hasDetails, hasSoundAround and
 * hasAppStat flags.
 */
package unnamed

import android.view.View
import org.nordatra.skin.parent.R.drawable
import org.nordatra.support.dashboard.R

internal class DashboardCardBinder(
    private val binding: AdapterDelegateViewBindingViewHolder<DashboardItem.Card, DashboardCardBinding>
) : Function1<List<Any>, Unit> {

    /**
     * The payload list is ignored, and every call rebinds all views in full.
     */
    override fun invoke(items: List<Any>) {
        with(binding) {
            // The outer scope is the view holder, which supplies item and getString. The inner
            // scope is the binding that holds the views.
            with(this.binding) {
                dashboardCardName.apply {
                    visibility = if (item.isNameVisible) View.VISIBLE else View.GONE
                    text = item.name
                }
                supportProgress.text = item.subtitle
                level.text = getString(R.string.dashboard_protection_level_label, item.protectionLevel)
                // The progress is 65 percent of the level, truncated: level 100 gives 65, and
                // level 50 gives 32.5, which becomes 32.
                levelIndicator.progress = (item.protectionLevel * 0.65f).toInt()
                dashboardCardImage.run {
                    com.bumptech.glide.a.u(this)
                        .r(item.imageUrl)
                        .k(drawable.signal_ic_default_pin)
                        .L0(this)
                }
                // The detail button appears only on a collapsed card that has details, and the
                // collapse button shows exactly when the card is expanded.
                dashboardCardDetail.visibility =
                    if (item.isExpanded.not() && item.hasDetails) View.VISIBLE else View.GONE
                dashboardCardCollapse.visibility = if (item.isExpanded) View.VISIBLE else View.GONE
                dashboardCardSeparator1.visibility = if (item.isExpanded) View.VISIBLE else View.GONE
                dashboardCardLocation.visibility = if (item.isExpanded) View.VISIBLE else View.GONE
                // A row like this needs both flags: a card that is expanded but has hasSoundAround
                // false keeps it hidden.
                dashboardCardSoundAround.visibility =
                    if (item.isExpanded && item.hasSoundAround) View.VISIBLE else View.GONE
                dashboardCardSignal.visibility = if (item.isExpanded) View.VISIBLE else View.GONE
                dashboardCardAppStat.visibility =
                    if (item.isExpanded && item.hasAppStat) View.VISIBLE else View.GONE
                dashboardPlaces.visibility = if (item.isExpanded) View.VISIBLE else View.GONE
                dashboardCardSeparator2.visibility =
                    if (item.isExpanded && item.hasDetails) View.VISIBLE else View.GONE
            }
        }

    }
}
