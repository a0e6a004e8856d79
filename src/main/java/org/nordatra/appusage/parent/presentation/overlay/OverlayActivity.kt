/*
 * Hosts the overlay bottom sheet for one child, whose id arrives as the CHILD_ID_KEY intent extra.
 * The window is set to show over the lock screen, turn the screen on and keep it on.
 */
package org.nordatra.appusage.parent.presentation.overlay

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import org.nordatra.base.mvp.main_activity.MainActivity

class OverlayActivity : MainActivity() {

    private val childId: String? by lazy {
        intent.getStringExtra("CHILD_ID_KEY")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val childId = childId
        if (childId == null) {
            // super.onCreate is still called before finishing, since an activity must call it even
            // when it closes straight away.
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
        )
        window.decorView.keepScreenOn = true

        super.onCreate(savedInstanceState)

        val fragment = OverlayFragment.newInstance(childId)
        navigator.showDialog(fragment, "OverlayFragment")
    }

    companion object Factory
}
