/*
 * Shows a non-cancelable dialog with an optional loader, title and icon, which closes itself
 * shortly after it starts. The companion show packs the options into arguments, and onViewCreated
 * reads them back to set up the views. onStart and onStop own a Timer whose single task calls the
 * companion dismiss. The countdown therefore restarts each time the dialog becomes visible and is
 * dropped when it stops.
 */
package org.nordatra.tenetds.classic

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule
import org.nordatra.tenetds.R
import unnamed.SelfcloseBinding

class SelfcloseDialog : DialogFragment(R.layout.dialog_selfclose) {

    private var hideTimer: TimerTask? = null

    private var timer: Timer? = null

    override fun getTheme() = R.style.ThemeOverlay_Tenet_Dialog_Selfclose_Shadow

    /**
     * Lets the window lay out behind the system bars: API 30 and later use
     * setDecorFitsSystemWindows, older versions the fullscreen layout flag.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window?.setDecorFitsSystemWindows(false)
        } else {
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog closes itself after a fixed delay
        val timer = Timer().also { this.timer = it }
        // Fires once after 1600 ms. If the dialog stops earlier, onStop cancels the task, so it is
        // not dismissed late.
        val hideTimer = timer.schedule(1600) {
            SelfcloseDialog.dismiss(this@SelfcloseDialog)
        }
        this.hideTimer = hideTimer
    }

    override fun onStop() {
        super.onStop()
        hideTimer?.cancel()
        hideTimer = null
        timer?.cancel()
        timer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = SelfcloseBinding.bind(view)

        binding.progress.isGone = !requireArguments().getBoolean("isShowLoader")
        requireArguments().getString("text")!!.also { text ->
            if (text.isNotEmpty()) {
                binding.title.isVisible = true
                binding.title.text = text
            }
        }

        val iconRes = requireArguments().getInt("icon")
        // A null icon is stored as a null bundle value, for which getInt returns 0, equal to
        // ID_NULL, so no image is set. When an icon is set, it is hidden while the loader is
        // visible, so the two never show together.
        if (iconRes != Resources.ID_NULL) {
            binding.vDialogIcon.setImageResource(iconRes)
            binding.vDialogIcon.isGone = binding.progress.isVisible
        }
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            tag: String?,
            @DrawableRes icon: Int? = null,
            isShowLoader: Boolean = true,
            text: String? = null,
        ): SelfcloseDialog {
            val dialog: SelfcloseDialog = SelfcloseDialog()
            dialog.arguments = bundleOf(
                "isShowLoader" to isShowLoader,
                "text" to text.orEmpty(),
                "icon" to icon
            )
            dialog.show(fragmentManager, tag)
            // Back presses and outside taps cannot close it, leaving the timer or the companion
            // dismiss.
            dialog.isCancelable = false
            return dialog
        }

        fun dismiss(dialog: SelfcloseDialog) {
            dialog.dismissAllowingStateLoss()
        }
    }
}
