/*
 * Shows ChooseItem variants through a delegation adapter with one delegate each for header,
 * option, section and details, passing click callbacks to the delegates that use them; the
 * companion diff callback decides item identity during list updates.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil

class ChooseItemAdapter(
    onItemClicked: (Int) -> Unit,
    onDetailsClicked: () -> Unit,
    onCloseClicked: () -> Unit,
) : DelegationAdapter<ChooseItem>(ItemDiffCallback) {

    init {
        delegatesManager.add(headerDelegate())
            .add(optionDelegate(onItemClicked))
            .add(sectionDelegate())
            .add(detailsDelegate(onDetailsClicked, onCloseClicked))
    }

    companion object ItemDiffCallback : DiffUtil.ItemCallback<ChooseItem>() {

        /**
         * Headers always match, sections and options match by id, and any other two items of the
         * same class count as the same item.
         */
        override fun areItemsTheSame(oldItem: ChooseItem, newItem: ChooseItem): Boolean = when {
            newItem is ChooseItem.Header && oldItem is ChooseItem.Header -> true
            newItem is ChooseItem.Section && oldItem is ChooseItem.Section -> newItem.id == oldItem.id
            newItem is ChooseItem.Option && oldItem is ChooseItem.Option -> newItem.id == oldItem.id
            else -> oldItem::class == newItem::class
        }

        override fun areContentsTheSame(oldItem: ChooseItem, newItem: ChooseItem): Boolean =
            oldItem == newItem

        /**
         * A non-null payload on every content change lets the changed item be rebound in place
         * rather than as a full replacement.
         */
        override fun getChangePayload(oldItem: ChooseItem, newItem: ChooseItem): Any =
            Any()
    }
}
