/*
 * Tells ListAdapter how two RouteItem lists differ. Items are matched by class alone, and their
 * contents are compared with equals. For the two unknown-address subtypes, a changed address
 * becomes a String payload that RouteAdapter applies without a full rebind.
 */
package org.nordatra.routes.presentation.screen.route

import androidx.recyclerview.widget.DiffUtil
import org.nordatra.routes.presentation.screen.route.model.RouteItem

class RouteDiffUtilItemCallback : DiffUtil.ItemCallback<RouteItem>() {
    override fun areItemsTheSame(oldItem: RouteItem, newItem: RouteItem): Boolean {
        // Any two items of the same subtype count as the same item, so a change in their data
        // shows up as a content change rather than as a removal and an insertion.
        return oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(oldItem: RouteItem, newItem: RouteItem): Boolean {
        return oldItem == newItem
    }

    /**
     * Called only for pairs that areItemsTheSame matched, so newItem has the same class and the
     * casts below hold. Returning null asks for a full rebind. For example, an address going from
     * text to null yields null, and the full bind shows the placeholder.
     */
    override fun getChangePayload(oldItem: RouteItem, newItem: RouteItem): Any? {
        return when (oldItem) {
            is RouteItem.KnownPlaceItem -> null
            is RouteItem.UnknownPlaceItem -> {
                newItem as RouteItem.UnknownPlaceItem
                return when (oldItem.address) {
                    newItem.address -> null
                    else -> {
                        newItem.address
                    }
                }
            }
            is RouteItem.StopsItem -> null
            is RouteItem.KnownStopItem -> null
            is RouteItem.UnknownStopItem -> {
                newItem as RouteItem.UnknownStopItem
                return when (oldItem.address) {
                    newItem.address -> null
                    else -> {
                        newItem.address
                    }
                }
            }
            is RouteItem.NoGeoItem -> null
        }
    }
}
