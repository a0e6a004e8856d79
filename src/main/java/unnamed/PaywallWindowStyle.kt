package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** How a paywall's dialog window stands: DEFAULT, a sheet opened at its full height over a clear window. */
enum class PaywallWindowStyle {
    DEFAULT,
}

/** Sets [style] on the paywall's dialog; gives the dialog back. */
fun Dialog.configureDialog(style: PaywallWindowStyle): Dialog = apply {
    when (style) {
        PaywallWindowStyle.DEFAULT -> {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            (this as? BottomSheetDialog)?.behavior?.apply {
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }
}
