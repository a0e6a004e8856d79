/*
 * Shows a confirmation popup for deleting a frequently visited place, using a Parcelable Arguments
 * object that newInstance puts into the fragment's arguments. onViewCreated reads those arguments
 * and shows the address in the title. It builds a plural subtitle from the visit count and child
 * name, choosing between two plural resources by isBoy, then wires the buttons. Confirming posts a
 * fragment result under "DeleteFrequentlyVisitedPlaceResult" with the place id, then dismisses;
 * cancelling only dismisses. An analytics event is logged when the view is created.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.places.presentation.screen.delete

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import org.nordatra.places.R
import org.nordatra.tenetds.classic.PopupDialog
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.DialogDeleteFrequentlyVisitedPlaceBinding
import org.koin.android.ext.android.getKoinScope
import androidx.fragment.app.setFragmentResult
import unnamed.viewBinding

class DeleteFrequentlyVisitedPlaceDialogFragment : PopupDialog(R.layout.dialog_delete_frequently_visited_place) {

    private val viewBinding by viewBinding(DialogDeleteFrequentlyVisitedPlaceBinding::bind)

    /**
     * Resolved from the Koin scope on first access, which happens at the end of onViewCreated.
     */
    private val analyticsTracker: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(AnalyticsTracker::class, null, null)
    }

    override val isFullHeight: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding?.apply {
            // API 33 and above use the typed getParcelable, and older versions use the deprecated
            // untyped one. If the arguments are absent, the return exits onViewCreated itself, so
            // the shown event is not tracked either.
            val args = requireArguments().let { params ->
                if (Build.VERSION.SDK_INT >= 33) params.getParcelable("DeleteFrequentlyVisitedPlaceArguments", DeleteFrequentlyVisitedPlaceDialogFragment.Arguments::class.java)
                else @Suppress("DEPRECATION") params.getParcelable<DeleteFrequentlyVisitedPlaceDialogFragment.Arguments>("DeleteFrequentlyVisitedPlaceArguments")
            } ?: return

            popup.title = getString(R.string.frequently_visited_places_delete_dilaog_title, args.placeAddress)
            // visitCount is passed twice: first to choose the plural form, then as a format
            // argument before childName. For example, a count of 1 picks the singular form in
            // English and is also inserted into the text.
            popup.subtitle = resources.getQuantityString(
                if (args.isBoy) {
                    R.plurals.frequently_visited_places_delete_dilaog_message_male
                } else {
                    R.plurals.frequently_visited_places_delete_dilaog_message_female
                },
                args.visitCount,
                args.visitCount,
                args.childName,
            )
            deleteButton.setOnClickListener {
                // Whoever listens for this result key reads the Long id under
                // "DeleteFrequentlyVisitedPlaceId".
                setFragmentResult("DeleteFrequentlyVisitedPlaceResult", bundleOf("DeleteFrequentlyVisitedPlaceId" to args.placeId))
                dismiss()
            }
            cancelButton.setOnClickListener {
                dismiss()
            }
        }
        analyticsTracker.trackEmpty("recommended_place_delete_confirmation_shown")
    }

    companion object {
        fun newInstance(args: DeleteFrequentlyVisitedPlaceDialogFragment.Arguments) = DeleteFrequentlyVisitedPlaceDialogFragment().apply {
            arguments = bundleOf("DeleteFrequentlyVisitedPlaceArguments" to args)
        }
    }

    class Arguments(
        val placeId: Long,
        val childName: String,
        val isBoy: Boolean,
        val placeAddress: String,
        val visitCount: Int,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the read order in createFromParcel. The Boolean is stored as
         * an Int, 1 for true and 0 for false.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(placeId)
            parcel.writeString(childName)
            parcel.writeInt(if (isBoy) 1 else 0)
            parcel.writeString(placeAddress)
            parcel.writeInt(visitCount)
        }

        companion object CREATOR : Parcelable.Creator<Arguments> {
            /**
             * Fields are read back in the order writeToParcel wrote them. The !! on the strings
             * depends on writeToParcel having written the two non-null String properties in these
             * positions.
             */
            override fun createFromParcel(parcel: Parcel): Arguments {
                return Arguments(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Arguments?> {
                return arrayOfNulls(size)
            }
        }

    }
}
