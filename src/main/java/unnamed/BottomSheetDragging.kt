package unnamed

import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet's dialog that cannot be dragged (or swiped) away; another dialog stays as it is. */
fun Dialog.disableDragging(): Dialog = apply { (this as? BottomSheetDialog)?.behavior?.isDraggable = false }

/** A bottom sheet's dialog that can be dragged; another dialog stays as it is. */
fun Dialog.enableDragging(): Dialog = apply { (this as? BottomSheetDialog)?.behavior?.isDraggable = true }
