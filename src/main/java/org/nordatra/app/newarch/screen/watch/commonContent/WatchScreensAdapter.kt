/*
 * Binds a mixed list of address book contacts and SOS number contacts into RecyclerView rows. The
 * nested connector maps each item class to a layout id, and that layout id comes back as the view
 * type used to inflate the matching holder. onBindViewHolder then dispatches on the holder type
 * and casts the item at that position to the matching class. Row actions are reported through
 * callbacks stored on each item.
 */
package org.nordatra.app.newarch.screen.watch.commonContent

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlin.reflect.KClass

import org.nordatra.app.R
import org.nordatra.app.newarch.base.list.impl.SimpleListAdapter
import org.nordatra.app.newarch.base.list.interfaces.Item
import org.nordatra.app.newarch.base.list.interfaces.LayoutItemConnector
import org.nordatra.app.newarch.screen.watch.addressBook.content.AddressBookContactItem
import org.nordatra.app.newarch.screen.watch.addressBook.content.AddressBookContactViewHolder
import org.nordatra.app.newarch.screen.watch.sosNumbers.content.SosNumbersContactItem
import org.nordatra.app.newarch.screen.watch.sosNumbers.content.SosNumbersContactViewHolder
import unnamed.formatForLocale

class WatchScreensAdapter : SimpleListAdapter() {

    override val layoutItemConnector: WatchAddressBookItemConnect = WatchAddressBookItemConnect()

    /**
     * An unknown holder type throws IllegalStateException, and a holder paired with an item of the
     * other class fails on the cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddressBookContactViewHolder -> handleAsAddressBookContact(position, holder)
            is SosNumbersContactViewHolder -> handleAsSosNumbersContact(position, holder)
            else -> error("Adapter has no defined this holder")
        }
    }

    private fun handleAsAddressBookContact(
        position: Int,
        holder: AddressBookContactViewHolder
    ) = with(items[position] as AddressBookContactItem) {
        holder.nameTextView.text = name
        holder.numberTextView.text = number.formatForLocale()
        // The callback receives the unformatted number, not the locale-formatted text shown on
        // screen.
        holder.trashButton.setOnClickListener { onClickTrashAction.invoke(number) }
    }

    private fun handleAsSosNumbersContact(
        position: Int,
        holder: SosNumbersContactViewHolder
    ) = with(items[position] as SosNumbersContactItem) {
        holder.nameTextView.text = name
        holder.numberTextView.text = number.formatForLocale()
        holder.checkBox.isChecked = isChecked
        holder.root.setOnClickListener {
            val chechBoxNewValue = !holder.checkBox.isChecked
            // Unchecking is always allowed, and checking only when canCheckTrue is set. For
            // example, with the box unchecked and canCheckTrue false, the new value is true and
            // the condition is false, so nothing changes. The item's isChecked is updated as well,
            // so a later rebind shows the same state.
            if (canCheckTrue || chechBoxNewValue.not()){
                holder.checkBox.isChecked = chechBoxNewValue
                isChecked = chechBoxNewValue
                onChangeCheckBoxAction(isChecked)
            }
        }
    }

    class WatchAddressBookItemConnect : LayoutItemConnector {
        override fun getIdByItemClass(itemClass: KClass<out Item>): Int = when (itemClass) {
            AddressBookContactItem::class -> R.layout.item_address_book_contact
            SosNumbersContactItem::class -> R.layout.item_sos_numbers_contact
            else -> error("WatchAddressBookCatalogGenerator has no defined this item class")
        }

        override fun createViewHolderByViewType(
            viewType: Int,
            parent: ViewGroup
        ): RecyclerView.ViewHolder {
            val context = parent.context
            // viewType is inflated directly as a layout resource, so it must be one of the ids
            // produced by getIdByItemClass.
            return when (viewType) {
                R.layout.item_address_book_contact -> LayoutInflater.from(context)
                    .inflate(viewType, parent, false).let(::AddressBookContactViewHolder)
                R.layout.item_sos_numbers_contact -> LayoutInflater.from(context)
                    .inflate(viewType, parent, false).let(::SosNumbersContactViewHolder)
                else -> error("Adapter has no defined this layout Id")
            }
        }
    }
}
