/*
 * Shows a confirmation popup for deleting a safe zone, with the name from newInstance's "name"
 * argument in the title. Pressing delete logs a click event, posts an empty fragment result under
 * "DeleteSafeZoneResult" and dismisses. The result carries no zone data, so the key alone signals
 * confirmation. Cancel only dismisses. A popup-shown event is logged when the view is created.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.places.presentation.screen.delete

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import org.nordatra.places.R
import org.nordatra.tenetds.classic.PopupDialog
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.DialogDeleteSafeZoneBinding
import org.koin.android.ext.android.getKoinScope
import androidx.fragment.app.setFragmentResult
import unnamed.viewBinding

class DeleteSafeZoneDialogFragment : PopupDialog(R.layout.dialog_delete_safe_zone) {

    private val viewBinding by viewBinding(DialogDeleteSafeZoneBinding::bind)

    /**
     * Resolved lazily from the Koin scope; it is first used by the event calls in onViewCreated
     * and the delete listener.
     */
    private val analyticsTracker: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(AnalyticsTracker::class, null, null)
    }

    override val isFullHeight: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding?.apply {
            popup.title = getString(R.string.places_delete_title, requireArguments().getString("name"))
            deleteButton.setOnClickListener {
                // The click is tracked before the result is posted and the dialog is dismissed.
                analyticsTracker.trackEmpty("zones_place_delete_popup_clicked", true)
                setFragmentResult("DeleteSafeZoneResult", Bundle())
                dismiss()
            }
            cancelButton.setOnClickListener { dismiss() }
        }
        analyticsTracker.trackEmpty("zones_place_delete_popup_show", true)
    }

    companion object {
        fun newInstance(name: String) = DeleteSafeZoneDialogFragment().apply {
            arguments = bundleOf("name" to name)
        }
    }
}
