/*
 * Rows the family home list can show, each made Parcelable through @Parcelize.
 * FamilyHomeItemsMapper builds every variant from a FamilyHomeTab.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.familyhome

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface FamilyHomeItem : Parcelable {

    @Parcelize
    data class Child(
        val childId: String,
        val isSelected: Boolean,
        val name: String,
        val status: String
    ) : FamilyHomeItem

    @Parcelize
    data class ChildNoLocation(
        val childId: String,
        val name: String,
    ) : FamilyHomeItem

    @Parcelize
    data class Contact(
        val name: String,
        val isStub: Boolean = false,
    ) : FamilyHomeItem

    @Parcelize
    data class AddButton(
        val title: String,
        val subtitle: String
    ) : FamilyHomeItem

    @Parcelize
    data class TextCombo(
        val title: String,
        val subtitle: String
    ) : FamilyHomeItem

    /**
     * Holds a drawable resource id, which the mapper picks by region and contact state.
     */
    @Parcelize
    data class Image(
        val id: Int
    ) : FamilyHomeItem

}
