package org.nordatra.places.old.safeareas.create

import unnamed.SafeAreaCategory

/** A category row of the safe area editor, and whether it is the selected one. */
class SafeAreaCategoryItem(val category: SafeAreaCategory) {
    private var selected = false

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun isSelected(): Boolean = selected
}
