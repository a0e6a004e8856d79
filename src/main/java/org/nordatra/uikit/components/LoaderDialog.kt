package org.nordatra.uikit.components

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import org.nordatra.base.utils.ext.color
import org.nordatra.uikit.R

/**
 * A modal progress dialog shown while a request runs: the turning progress arc on a clear window,
 * not cancellable by back or an outside tap, so the caller dismisses it when the request ends.
 */
class LoaderDialog(context: Context) : Dialog(context) {

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val size = (48 * context.resources.displayMetrics.density).toInt()
        val progress = View(context).apply {
            background = MagicProgressDrawable(context, context.color(R.color.clear_white))
        }
        setContentView(progress, ViewGroup.LayoutParams(size, size))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
