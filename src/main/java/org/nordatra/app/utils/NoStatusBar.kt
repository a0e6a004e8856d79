package org.nordatra.app.utils

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

/**
 * Lets the screen draw under a transparent status bar; [lightStatusBar] asks for dark status bar
 * icons (for a light screen top).
 */
fun Activity.initializeNoStatusBar(lightStatusBar: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    @Suppress("DEPRECATION")
    window.statusBarColor = Color.TRANSPARENT
    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = lightStatusBar
}
