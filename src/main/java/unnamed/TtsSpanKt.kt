/*
 * Converts a Utility into an Android TtsSpan, and a VerbatimUtility's text becomes a verbatim
 * span.
 */
package unnamed

import android.text.style.TtsSpan

fun Utility.toTtsSpan(): TtsSpan {
	return when(this) {
		is VerbatimUtility -> toVerbatimTtsSpan()
	}
}

fun VerbatimUtility.toVerbatimTtsSpan(): TtsSpan {
	return TtsSpan.VerbatimBuilder(text).build()
}
