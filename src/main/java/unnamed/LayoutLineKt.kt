/*
 * Chooses the line a caret belongs to, because an offset on a line boundary is both the end of one
 * line and the start of the next.
 */
package unnamed

import android.text.Layout

internal fun Layout.getLineForCaret(offset: Int, upstream: Boolean): Int {
    return if (offset <= 0) {
        0
    } else when {
        offset >= text.length -> lineCount - 1
        else -> {
            getLineForOffset(offset).let { line ->
                val lineStart = getLineStart(line)
                val lineEnd = getLineEnd(line)
                when {
                    lineStart != offset && lineEnd != offset -> line
                    lineStart == offset -> {
                        if (upstream) line - 1 else line
                    }
                    else -> {
                        if (upstream) line else line + 1
                    }
                }
            }
        }
    }
}
