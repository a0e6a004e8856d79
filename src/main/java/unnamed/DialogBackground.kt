package unnamed

import android.app.Dialog
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Gives a bottom sheet dialog's sheet the colour [color] once it shows (GeoInfoFragment). */
fun Dialog.applyBackgroundColor(@ColorRes color: Int): Dialog = apply {
    setOnShowListener {
        findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.setBackgroundColor(ContextCompat.getColor(context, color))
    }
}
