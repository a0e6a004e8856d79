package unnamed

import org.nordatra.app.experiments.buyMinutes.presentation.common.Product

/** A row of the minutes paywall's list: its title, a minute pack, or the note under the packs. */
sealed interface MinutesItem

/** The paywall's title; [hasDiscount] where the second pack is offered at a discount. */
data class HeaderItem(val hasDiscount: Boolean) : MinutesItem

/** One pack the store sells, at its [index] among the packs. */
data class ContentItem(val index: Int, val product: Product) : MinutesItem

data object FooterItem : MinutesItem
