package unnamed

import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet dialog that opens fully expanded and closes without a collapsed stop. */
fun setupSheet(dialog: Dialog): Dialog = dialog.apply {
    setOnShowListener {
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
