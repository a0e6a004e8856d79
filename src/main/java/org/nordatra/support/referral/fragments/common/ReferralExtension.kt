/*
 * Extensions that make a dialog open as an expanded bottom sheet. Each one sets a show listener
 * that casts the shown dialog to BottomSheetDialog, finds the Material sheet view, and expands its
 * behavior with the collapsed state skipped. setFullscreen also stretches the sheet to full parent
 * height. Both return the same dialog, and calling either replaces any show listener set before.
 */
package org.nordatra.support.referral.fragments.common

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

fun Dialog.setFullscreen(): Dialog = apply {
    setOnShowListener { dialog ->
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) ?: return@setOnShowListener

        with(bottomSheet) {
            // Reassigning layoutParams makes the new MATCH_PARENT height take effect before the
            // behavior expands the sheet.
            layoutParams = layoutParams.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        with(BottomSheetBehavior.from(bottomSheet)) {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
    }
}

fun Dialog.setExpanded(): Dialog = apply {
    setOnShowListener { dialog ->
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) ?: return@setOnShowListener

        with(BottomSheetBehavior.from(bottomSheet)) {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
    }
}
