package org.nordatra.base.mvp.main_activity

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows short toasts with the given context.
 */
class ToastManager(private val context: Context) {

    fun showToast(text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun showToast(@StringRes textResId: Int) {
        Toast.makeText(context, textResId, Toast.LENGTH_SHORT).show()
    }
}
