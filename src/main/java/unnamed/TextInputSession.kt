/*
 * Session contract between a text editor and the input method: it pushes extracted text, selection
 * and cursor anchor updates, shows or hides the software keyboard, and ends input.
 */
package unnamed

import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.ExtractedText

interface TextInputSession {
    fun isActive(): Boolean

    fun updateExtractedText(
        token: Int,
        extractedText: ExtractedText,
    )

    fun updateSelection(
        selectionStart: Int,
        selectionEnd: Int,
        compositionStart: Int,
        compositionEnd: Int,
    )

    fun updateCursorAnchorInfo(cursorAnchorInfo: CursorAnchorInfo)

    fun showSoftwareKeyboard()

    fun hideSoftwareKeyboard()

    fun stopInput()
}
