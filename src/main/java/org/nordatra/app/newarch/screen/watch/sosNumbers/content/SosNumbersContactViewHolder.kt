package org.nordatra.app.newarch.screen.watch.sosNumbers.content

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.nordatra.app.R

class SosNumbersContactViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    val root: View = view
    val nameTextView = view.findViewById<TextView>(R.id.sosNumbersContactNameTextView)
    val numberTextView = view.findViewById<TextView>(R.id.sosNumbersContactNumberTextView)
    val checkBox = view.findViewById<CheckBox>(R.id.sosNumbersCheckBox)
}
