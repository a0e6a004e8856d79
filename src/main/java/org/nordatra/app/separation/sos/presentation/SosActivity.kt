/*
 * Shows an SOS alert screen that can light the screen and appear over the lock screen, with the
 * sound run by an injected sound manager and events sent to an injected router. If the sound is
 * already playing when the activity is created, it is stopped instead of restarted. Otherwise the
 * coroutine waits for the alert job and reports a timeout only when that job ends uncancelled. The
 * "childId" intent extra is required, and the activity finishes without it.
 */
package org.nordatra.app.separation.sos.presentation

import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.nordatra.base.mvp.main_activity.MainActivity
import org.koin.android.ext.android.inject

class SosActivity : MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Launched on lifecycleScope, so the wait ends if the activity is destroyed.
        lifecycleScope.launch {
            if (controller.isPlaying()) {
                controller.stopAlert()
            } else {
                val alert = controller.startAlert()
                alert.join()
                // The activity may finish while the alert sounds, for example when childId is
                // missing, so the router is not told; nor when the alert was stopped (the child
                // cancelled the SOS) rather than timed out.
                if (!isFinishing && !alert.isCancelled) {
                    presenter.onAlertTimeout()
                }
            }
        }

        // Must run before any content view is set, so it comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true)
            setShowWhenLocked(true)
        } else {
            window.apply {
                addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                )
            }
        }
        window.decorView.keepScreenOn = true

        super.onCreate(savedInstanceState)
        val childId = childId
        if (childId != null) {
            presenter.onSosActivityCreated(childId)
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Sound stops only when the activity is really finishing, so a plain pause such as going
        // to the background leaves it playing.
        if (isFinishing) {
            controller.stopAlert()
        }
    }

    private val childId by lazy { intent.getStringExtra("childId") }
    private val presenter: SosRouter by inject()
    private val controller: SosNotificationSoundManager by inject()

    companion object
}
