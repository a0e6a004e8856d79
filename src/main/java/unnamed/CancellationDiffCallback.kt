/*
 * Lets DiffUtil match AppUsage rows across list updates by a string key for each subtype, then
 * compares matched rows by equality to detect changed content.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

class CancellationDiffCallback : DiffUtil.ItemCallback<AppUsage>() {
    /**
     * Keys include an id where a subtype can appear several times. For example, an App with id 42
     * gives "app.42", while Other uses its id with no prefix.
     */
    private val AppUsage.key: String
        get() = when (this) {
            is AppUsage.App -> "app.${this.usage.app.info.id}"
            is AppUsage.Aggregate -> "aggregate"
            is AppUsage.Filter -> "filter"
            is AppUsage.Warning -> "warning"
            is AppUsage.PeriodSelector -> "periodSelector"
            is AppUsage.Message -> "message.${this.id}"
            is AppUsage.StubBannerForPayPremium -> "stubBannerForPayPremium"
            is AppUsage.PlaceUsage -> "placeUsage.${this.placeId}"
            is AppUsage.NoDataStub -> "noDataStub.${this.id}"
            is AppUsage.FilterExplanation -> "filterExplanation.${this.filter.ordinal}"
            is AppUsage.Other -> this.id
        }

    override fun areContentsTheSame(oldItem: AppUsage, newItem: AppUsage): Boolean =
        oldItem == newItem

    override fun areItemsTheSame(oldItem: AppUsage, newItem: AppUsage): Boolean =
        oldItem.key == newItem.key
}
