package org.nordatra.support.referral.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts a code or link on the system clipboard. */
class ClipboardProvider(private val context: Context) {

    fun clip(text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(LABEL, text))
    }

    private companion object {
        const val LABEL = "referral"
    }
}
