/*
 * Converts a set of visibility flags, a contact list, two titles and a GraphicBlockRes choice to
 * and from a Parcel. With the default values, the description and contacts are visible and every
 * other flag is off. writeToParcel and createFromParcel share one fixed positional order, so both
 * must be edited together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class EmergencyContactsOnboardingViewState(
    val toolbarVisibility: Boolean = false,
    val onboardingToolbarIconVisibility: Boolean = false,
    val descriptionVisibility: Boolean = true,
    val contactsList: List<ContactListItem> = emptyList(),
    val contactsVisibility: Boolean = true,
    val continueButtonVisibility: Boolean = false,
    val textBlockSubtitle: String = "",
    val graphicBlockRes: GraphicBlockRes = GraphicBlockRes.FIRST_SESSION,
    val contactSelectedButtonsVisibility: Boolean = false,
    val titleContactSelectedVisibility: Boolean = false,
    val contactSelectedTitle: String = ""
) : ParcelableState {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (toolbarVisibility) 1 else 0)
        parcel.writeInt(if (onboardingToolbarIconVisibility) 1 else 0)
        parcel.writeInt(if (descriptionVisibility) 1 else 0)

        // The list is stored as its size followed by each item. For two contacts, the parcel holds
        // 2 and then two parcelable entries, and the reader's loop runs for indices 0 until 2.
        parcel.writeInt(contactsList.size)
        // Each writeParcelable call writes the item's class name before its data, which is why the
        // reader passes a class loader for every item.
        contactsList.forEach { contact ->
            parcel.writeParcelable(contact, flags)
        }

        parcel.writeInt(if (contactsVisibility) 1 else 0)
        parcel.writeInt(if (continueButtonVisibility) 1 else 0)
        parcel.writeString(textBlockSubtitle)
        // The enum is stored by constant name, not ordinal. Reordering the constants does not
        // affect this, but renaming one makes valueOf throw IllegalArgumentException on a parcel
        // that holds the old name.
        parcel.writeString(graphicBlockRes.name)
        parcel.writeInt(if (contactSelectedButtonsVisibility) 1 else 0)
        parcel.writeInt(if (titleContactSelectedVisibility) 1 else 0)
        parcel.writeString(contactSelectedTitle)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EmergencyContactsOnboardingViewState> {
        /**
         * The suppression covers the cast of the read list from nullable to non-null elements at
         * the constructor call.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): EmergencyContactsOnboardingViewState {
            val toolbarVisibility = parcel.readInt() != 0
            val onboardingToolbarIconVisibility = parcel.readInt() != 0
            val descriptionVisibility = parcel.readInt() != 0

            // The count read here must match the number of items written, or every later field is
            // read from the wrong position.
            val size = parcel.readInt()
            // Entries are added as read, without null checks
            val contactsList = ArrayList<ContactListItem?>(size)
            for (i in 0 until size) {
                contactsList.add(parcel.readParcelable(EmergencyContactsOnboardingViewState::class.java.classLoader))
            }

            val contactsVisibility = parcel.readInt() != 0
            val continueButtonVisibility = parcel.readInt() != 0
            val textBlockSubtitle = parcel.readString()!!
            // valueOf looks up the name written by writeToParcel, and the !! asserts that the
            // string was present.
            val graphicBlockRes = GraphicBlockRes.valueOf(parcel.readString()!!)
            val contactSelectedButtonsVisibility = parcel.readInt() != 0
            val titleContactSelectedVisibility = parcel.readInt() != 0
            val contactSelectedTitle = parcel.readString()!!

            return EmergencyContactsOnboardingViewState(
                toolbarVisibility = toolbarVisibility,
                onboardingToolbarIconVisibility = onboardingToolbarIconVisibility,
                descriptionVisibility = descriptionVisibility,
                contactsList = contactsList as List<ContactListItem>,
                contactsVisibility = contactsVisibility,
                continueButtonVisibility = continueButtonVisibility,
                textBlockSubtitle = textBlockSubtitle,
                graphicBlockRes = graphicBlockRes,
                contactSelectedButtonsVisibility = contactSelectedButtonsVisibility,
                titleContactSelectedVisibility = titleContactSelectedVisibility,
                contactSelectedTitle = contactSelectedTitle
            )
        }

        override fun newArray(size: Int): Array<EmergencyContactsOnboardingViewState?> {
            return arrayOfNulls(size)
        }
    }
}
