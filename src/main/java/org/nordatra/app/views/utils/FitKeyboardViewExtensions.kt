/*
 * Keeps only the bottom system-window inset and zeroes left, top and right. The view then applies
 * those trimmed insets in the usual way, and they are returned as the listener result.
 */
package org.nordatra.app.views.utils

import android.view.View
import androidx.core.view.ViewCompat

@Deprecated("Use from AndroidUtils")
fun View.setFitKeyboard() {
    fitsSystemWindows = true
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val newInsets = insets.replaceSystemWindowInsets(
                0,
                0,
                0,
                insets.systemWindowInsetBottom
        )
        ViewCompat.onApplyWindowInsets(view, newInsets)
        return@setOnApplyWindowInsetsListener newInsets
    }
}
