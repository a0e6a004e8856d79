/*
 * Tells DiffUtil how to compare FeedItems: identity by feedItemKey and contents by equality. A
 * change payload is produced only when an item's identity stays the same and only its address
 * changes. In that case the adapter gets the new address and can rebind just that text.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import android.graphics.Bitmap
import unnamed.FeedItem.NoGeo as TransitionViewItem
import unnamed.FeedItem.Route as RouteCardViewItem
import unnamed.FeedItem.UnknownPlace

class ItemDiffCallback2 : DiffUtil.ItemCallback<FeedItem>() {
    override fun areItemsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        return oldItem.feedItemKey() == newItem.feedItemKey()
    }

    override fun areContentsTheSame(oldItem: FeedItem, newItem: FeedItem): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: FeedItem, newItem: FeedItem): Any? {
        if (oldItem is RouteCardViewItem) {
            val oldRoute = oldItem
            // DiffUtil asks for a payload only when the keys matched and the contents differ. The
            // cast throws if newItem is another subclass.
            val newRoute = newItem as RouteCardViewItem
            if (oldRoute.id == newRoute.id
                && oldRoute.address != newRoute.address
                && isSamePin(oldRoute.startPin, newRoute.startPin)
                && isSamePin(oldRoute.finishPin, newRoute.finishPin)
            ) {
                // Example: same id and equal pins, with the address going from "A" to "B", returns
                // "B". If either pin also differs, the code falls through to null.
                return newRoute.address
            }
        } else if (oldItem is TransitionViewItem) {
            val oldTransition = oldItem
            val newTransition = newItem as TransitionViewItem?
            if (oldTransition.id == newTransition!!.id
                && oldTransition.address != newTransition.address
                && isSamePin(oldTransition.startPin, newTransition.startPin)
                && isSamePin(oldTransition.finishPin, newTransition.finishPin)
            ) {
                return newTransition.address
            }
        } else if (oldItem is UnknownPlace) {
            val oldUnknownPlace = oldItem
            val newUnknownPlace = newItem as UnknownPlace?
            if (oldUnknownPlace.location == newUnknownPlace!!.location && oldUnknownPlace.address != newUnknownPlace.address) {
                return newUnknownPlace.address
            }
        }
        // Null makes the adapter do a full rebind. This covers other subclasses and any change
        // beyond the address.
        return null
    }
}

/** Two pins are the same when their bitmaps hold the same size, config and pixels. */
private fun isSamePin(oldPin: Bitmap, newPin: Bitmap): Boolean = oldPin === newPin || oldPin.sameAs(newPin)
