package org.nordatra.tenetds.classic

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A modal spinner shown while a request runs; it cannot be cancelled by the user.
 */
class LoaderDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return FrameLayout(inflater.context).apply {
            addView(ProgressBar(inflater.context), FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    /** Closes the dialog, also when its host is already saving state. */
    @Suppress("DEPRECATION")
    fun hide() {
        if (isAdded || fragmentManager != null) dismissAllowingStateLoss()
    }

    companion object {
        fun hide(dialog: LoaderDialog) = dialog.hide()

        /** Shows a new loader in [fragmentManager] under [tag] and gives it back, for [dismiss] or [hide]. */
        fun show(fragmentManager: FragmentManager, tag: String?): LoaderDialog =
            LoaderDialog().also { it.show(fragmentManager, tag) }

        fun dismiss(dialog: LoaderDialog) = dialog.hide()
    }
}
