/*
 * Serves as a base bottom-sheet dialog fragment: subclasses supply a content layout and can
 * override two flags. When the dialog is shown, it looks up the Material bottom sheet container,
 * stretches it to full height if isFullHeight is set, and forces the expanded state.
 */
package org.nordatra.tenetds.classic

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class PopupDialog(
    @LayoutRes contentLayoutId: Int
) : BottomSheetDialogFragment(contentLayoutId) {

    /**
     * When true, the sheet container gets MATCH_PARENT height on show.
     */
    open val isFullHeight: Boolean = true

    /** Whether the back key (or a tap outside) closes the sheet. */
    open val cancelableOnBack: Boolean = true

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read once, when the dialog is built.
        isCancelable = cancelableOnBack
        return BottomSheetDialog(requireContext(), theme).also {
            it.setOnShowListener { dialog ->
                val bottomSheetDialog = dialog as BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)

                // If the container isn't found, neither the height nor the state is changed.
                bottomSheet?.let {
                    val behavior = BottomSheetBehavior.from(bottomSheet)

                    if (isFullHeight) {
                        val layoutParams = it.layoutParams
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        bottomSheet.layoutParams = layoutParams
                    }

                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }
}
