package unnamed

import android.app.Dialog
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Opens a bottom sheet dialog fully expanded once it shows, and lets a downward drag hide it
 * instead of stopping at a peek height. A dialog that is not a bottom sheet is left as it is.
 */
fun Dialog.setupBottomSheet(): Dialog = apply {
    setOnShowListener { shown ->
        val sheet = (shown as? BottomSheetDialog)
            ?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?: return@setOnShowListener
        BottomSheetBehavior.from(sheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
    }
}
