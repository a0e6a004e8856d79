package unnamed

import android.text.InputType
import android.view.Choreographer
import android.view.inputmethod.EditorInfo
import androidx.emoji2.text.EmojiCompat
import java.util.concurrent.Executor

/**
 * EmojiCompat.get() throws when no instance is configured, so this returns early instead.
 */
private fun applyEmojiCompat(editorInfo: EditorInfo) {
    if (!EmojiCompat.isConfigured()) {
        return
    }
    EmojiCompat.get().updateEditorInfo(editorInfo)
}

// Runs each task in a frame callback of this Choreographer.
fun Choreographer.asExecutor(): Executor = Executor { runnable ->
    postFrameCallback { runnable.run() }
}

fun applyImeOptions(editorInfo: EditorInfo, imeOptions: lj5, textFieldValue: dnc) {
    // Plain assignment, so every imeOptions flag must be ORed in after this point.
    editorInfo.imeOptions = when (imeOptions.d()) {
        // This is the only action that depends on g(): DONE when it is true, UNSPECIFIED
        // otherwise.
        kj5.b.a() -> if (imeOptions.g()) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_UNSPECIFIED
        kj5.b.e() -> EditorInfo.IME_ACTION_NONE
        kj5.b.c() -> EditorInfo.IME_ACTION_GO
        kj5.b.d() -> EditorInfo.IME_ACTION_NEXT
        kj5.b.f() -> EditorInfo.IME_ACTION_PREVIOUS
        kj5.b.g() -> EditorInfo.IME_ACTION_SEARCH
        kj5.b.h() -> EditorInfo.IME_ACTION_SEND
        kj5.b.b() -> EditorInfo.IME_ACTION_DONE
        else -> error("invalid ImeAction")
    }
    imeOptions.f()
    editorInfo.inputType = when (imeOptions.e()) {
        tb6.a.h() -> InputType.TYPE_CLASS_TEXT
        tb6.a.a() -> {
            InputType.TYPE_CLASS_TEXT.let {
                // Still returns the plain text class; the difference is the FORCE_ASCII flag added
                // to imeOptions.
                editorInfo.imeOptions = editorInfo.imeOptions or EditorInfo.IME_FLAG_FORCE_ASCII
                it
            }
        }
        tb6.a.d() -> InputType.TYPE_CLASS_NUMBER
        tb6.a.g() -> InputType.TYPE_CLASS_PHONE
        tb6.a.i() -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        tb6.a.c() -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        tb6.a.f() -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        tb6.a.e() -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        tb6.a.b() -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        else -> error("Invalid Keyboard Type")
    }
    // if it's not single line and the text field has type text, add the
    // TYPE_TEXT_FLAG_MULTI_LINE flag
    if (!imeOptions.g() &&
        editorInfo.inputType.hasFlag(InputType.TYPE_CLASS_TEXT)
    ) {
        editorInfo.inputType =
            editorInfo.inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE

        // Setting this flag will prevent carriage returns in the input field and will not advance
        // focus to the next input item when the IME Action key on its soft keyboard is pressed.
        if (imeOptions.d() == kj5.b.a()) {
            // Only set when the action is kj5.b.a().
            editorInfo.imeOptions =
                editorInfo.imeOptions or EditorInfo.IME_FLAG_NO_ENTER_ACTION
        }
    }

    // add capitalization and autocorrect flags for text input.
    if (editorInfo.inputType.hasFlag(InputType.TYPE_CLASS_TEXT)) {
        // The first matching mode wins, and nothing is added when none matches.
        when {
            rb6.f(imeOptions.c(), rb6.a.a()) -> {
                editorInfo.inputType = editorInfo.inputType or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            }
            rb6.f(imeOptions.c(), rb6.a.d()) -> {
                editorInfo.inputType = editorInfo.inputType or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            }
            rb6.f(imeOptions.c(), rb6.a.c()) -> {
                editorInfo.inputType = editorInfo.inputType or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
        }

        if (imeOptions.b()) {
            editorInfo.inputType = editorInfo.inputType or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
        }
    }

    editorInfo.initialSelStart = soc.n(textFieldValue.g())
    editorInfo.initialSelEnd = soc.i(textFieldValue.g())
    jd3.e(editorInfo, textFieldValue.h())
    // Added last so it is set on every path through the earlier assignments.
    editorInfo.imeOptions = editorInfo.imeOptions or EditorInfo.IME_FLAG_NO_FULLSCREEN
}

/**
 * True only when every bit of flag is set, e.g. 0x3 hasFlag 0x1 is true and 0x2 hasFlag 0x1 is
 * false.
 */
private infix fun Int.hasFlag(flag: Int): Boolean = (this and flag) == flag
