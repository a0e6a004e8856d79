package unnamed

import android.app.Dialog

/** A bottom sheet dialog that opens fully expanded and closes without a collapsed stop ([setupBottomSheet]). */
fun setupSheet(dialog: Dialog): Dialog = dialog.setupBottomSheet()
