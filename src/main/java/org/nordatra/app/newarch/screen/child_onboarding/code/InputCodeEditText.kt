/*
 * A text field that takes over the context-menu paste action: instead of inserting clipboard text
 * itself, it reads the first clip item as plain text and hands it to pasteListener, while every
 * other menu action goes to the standard EditText handling.
 */
package org.nordatra.app.newarch.screen.child_onboarding.code

import android.content.ClipboardManager
import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class InputCodeEditText : AppCompatEditText {
    /**
     * Receives pasted text; while this is null, a menu paste is swallowed and nothing is inserted.
     */
    var pasteListener: ((String) -> Unit)? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTextContextMenuItem(id: Int): Boolean {
        var consumed = false
        when (id) {
            android.R.id.paste -> {
                // Marking paste as consumed keeps super from also inserting the clip, so only the
                // listener decides what happens to it.
                consumed = true
                handlePaste()
            }
        }
        if (!consumed) consumed = super.onTextContextMenuItem(id)
        return consumed
    }

    private fun handlePaste() {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only item 0 is read; a missing or empty clip yields null, and the listener is then not
        // called.
        val rawText = clipboardManager.primaryClip?.let { clip ->
            if (clip.itemCount > 0) {
                val text = clip.getItemAt(0)?.coerceToText(context)
                // Styled clip content is reduced to plain text
                (text as? Spanned)?.toString() ?: text
            } else {
                null
            }
        }?.toString()
        rawText?.let {
            pasteListener?.invoke(it)
        }
    }
}
