/*
 * Intercepts the paste action of an editable text field: instead of inserting the clipboard text,
 * it passes the first clip item to pasteListener as a plain string.
 */
package org.nordatra.uikit.components

import android.content.ClipboardManager
import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class PasteHandledEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var pasteListener: ((String) -> Unit)? = null

    private fun pasteFromClipboard() {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val primaryClip = clipboardManager.primaryClip ?: return
        val item = primaryClip.itemCount > 0
        if (item) {
            // Only the first item is read, and coerceToText gives a text form even for non-text
            // items. A missing clip or a clip with zero items ends without calling the listener.
            val text: CharSequence? = primaryClip.getItemAt(0).coerceToText(context)
            val pastedText = (text as? Spanned)?.toString() ?: text
            if (pastedText != null) {
                pasteListener?.invoke(pastedText.toString())
            }
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        return when (id) {
            // Returning true marks the paste as handled, so the default insertion never runs and
            // the field's text stays unchanged, even when no listener is set.
            android.R.id.paste -> {
                pasteFromClipboard()
                true
            }
            else -> super.onTextContextMenuItem(id)
        }
    }
}
