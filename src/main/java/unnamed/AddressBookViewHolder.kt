/*
 * Holds the three views of an address-book contact row, taken once from the view binding so an
 * adapter can fill the name and number and reach the trash icon.
 */
package unnamed

import org.nordatra.app.databinding.ItemAddressBookContactBinding
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

class AddressBookViewHolder(
    binding: ItemAddressBookContactBinding
) : RecyclerView.ViewHolder(binding.root) {

    val nameView: TextView = binding.addressBookContactNameTextView
    val numberView: TextView = binding.addressBookContactNumberTextView
    val trashView: AppCompatImageView = binding.addressBookTrashImageView
}
