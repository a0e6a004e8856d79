/*
 * Shows two kinds of rows in one RecyclerView list: plain contacts with a delete button, and SOS
 * numbers with a check box. The nested generator maps each item class to a layout id. When that
 * layout id comes back as the view type, it turns it into the matching holder. onBindViewHolder
 * then picks the bind method by holder type and casts the item at that position to the class the
 * layout was chosen for. Clicks are passed back through callbacks carried by the items themselves.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KClass
import org.nordatra.app.R
import org.nordatra.app.databinding.ItemAddressBookContactBinding
import org.nordatra.app.databinding.ItemSosNumbersContactBinding

class AddressBookAdapter : BaseCatalogAdapter() {

    override val factory = ContactCatalogGenerator()

    private fun bindContactHolder(position: Int, holder: AddressBookViewHolder) {
        // The cast holds only while the item at this position is a ContactItem; any other class
        // here throws ClassCastException.
        val item = items[position] as ContactItem
        holder.nameView.text = item.name
        holder.numberView.text = item.number.formatForLocale()
        holder.trashView.setOnClickListener {
            dispatchContactClick(item, it)
        }
    }

    private fun dispatchContactClick(item: ContactItem, it: View) {
        // Only the contact's number goes to the item's callback; the clicked view is not used.
        item.onClickTrash(item.number)
    }

    private fun bindSosNumberHolder(position: Int, holder: SosNumberViewHolder) {
        val item = items[position] as CheckBoxItem
        holder.nameView.text = item.name
        holder.numberView.text = item.number.formatForLocale()
        holder.checkBox.isChecked = item.checked
        holder.rowView.setOnClickListener {
            toggleSosNumber(holder, item, it)
        }
    }

    private fun toggleSosNumber(holder: SosNumberViewHolder, item: CheckBoxItem, it: View) {
        val value = holder.checkBox.isChecked.not()
        // Unchecking is always allowed, but checking only when the item is enabled. A disabled,
        // unchecked row stays as it is: the box, the item and the callback are all left untouched.
        if (item.enabled || value.not()) {
            // Box and item change together because bindSosNumberHolder reads item.checked, so a
            // recycled or rebound row shows the same state.
            holder.checkBox.isChecked = value
            item.checked = value
            item.onChangeCheckBoxAction(value)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddressBookViewHolder -> {
                bindContactHolder(position, holder)
            }
            is SosNumberViewHolder -> {
                bindSosNumberHolder(position, holder)
            }
            else -> {
                error("Adapter has no defined this holder")
            }
        }
    }

    class ContactCatalogGenerator : CatalogGenerator {
        override fun createViewHolder(viewType: Int, parent: ViewGroup): RecyclerView.ViewHolder {
            return when (viewType) {
                R.layout.item_address_book_contact -> {
                    val binding = ItemAddressBookContactBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                    AddressBookViewHolder(binding)
                }
                R.layout.item_sos_numbers_contact -> {
                    val binding = ItemSosNumbersContactBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                    SosNumberViewHolder(binding)
                }
                else -> {
                    error("Adapter has no defined this layout Id")
                }
            }
        }

        override fun resolveLayoutId(itemClass: KClass<out ListElement>): Int {
            // Matches the exact class, so a subclass of ContactItem or CheckBoxItem falls through
            // to the error branch.
            return when (itemClass) {
                ContactItem::class -> {
                    R.layout.item_address_book_contact
                }
                CheckBoxItem::class -> {
                    R.layout.item_sos_numbers_contact
                }
                else -> {
                    error("WatchAddressBookCatalogGenerator has no defined this item class")
                }
            }
        }
    }
}
