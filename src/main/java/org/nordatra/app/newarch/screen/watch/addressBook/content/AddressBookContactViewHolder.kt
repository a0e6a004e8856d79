/*
 * Holds the name text, number text and trash image views of one address book contact row, looking
 * them up once when the holder is created so each bind reuses them.
 */
package org.nordatra.app.newarch.screen.watch.addressBook.content

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import org.nordatra.app.R

class AddressBookContactViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    val nameTextView = view.findViewById<TextView>(R.id.addressBookContactNameTextView)
    val numberTextView = view.findViewById<TextView>(R.id.addressBookContactNumberTextView)
    val trashButton = view.findViewById<AppCompatImageView>(R.id.addressBookTrashImageView)

}
