/*
 * Lists dev-menu items, each row drawn by one of the delegates registered in init. The constructor
 * callbacks go to the switcher, radio-group and price-group delegates. ItemDiffCallback tells the
 * list differ which old and new items are the same row and whether their contents changed.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import unnamed.DevMenuItem.PriceGroupItem
import unnamed.DevMenuItem.RadioItemData
import unnamed.DevMenuItem.TextItem

internal class OfferListAdapter(
    onSwitcherChanged: (ExperimentFeature, Boolean) -> Unit,
    onRadioButtonClicked: (ExperimentFeature, Int) -> Unit,
    onPriceGroupClicked: (Int) -> Unit
) : DelegatesListAdapter<DevMenuItem>(
    ItemDiffCallback
) {

    companion object ItemDiffCallback : DiffUtil.ItemCallback<DevMenuItem>() {
        override fun areItemsTheSame(oldItem: DevMenuItem, newItem: DevMenuItem): Boolean {
            return when {
                // Radio and price-group items match by id and text items by text. Any other pair
                // matches by runtime class alone, so two items of one such class count as the same
                // row.
                newItem is RadioItemData && oldItem is RadioItemData ->
                    oldItem.id() == newItem.id()
                newItem is PriceGroupItem && oldItem is PriceGroupItem ->
                    oldItem.id() == newItem.id()
                newItem is TextItem && oldItem is TextItem ->
                    newItem.text() == oldItem.text()
                else -> oldItem.javaClass == newItem.javaClass
            }
        }

        /**
         * A row is rebound whenever equals reports a difference.
         */
        override fun areContentsTheSame(oldItem: DevMenuItem, newItem: DevMenuItem): Boolean =
            oldItem == newItem
    }

    init {
        delegatesManager.addDelegate(createHeaderDelegate())
            .addDelegate(ListAdapterDelegates.createListDelegate())
            .addDelegate(createSwitcherDelegate(onSwitcherChanged))
            .addDelegate(createRadioGroupDelegate(onRadioButtonClicked))
            .addDelegate(createPriceGroupDelegate(onPriceGroupClicked))
    }

}
