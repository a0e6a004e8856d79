/*
 * Functional interface that turns an AnnotatedString into TransformedText. The default factory
 * returns the text unchanged with an identity offset mapping, so each cursor position maps to
 * itself.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText

fun interface TextFactory {

    fun create(text: AnnotatedString): TransformedText

    companion object {
        val defaultFactory: TextFactory = TextFactory { text -> createDefault(text) }

        private fun createDefault(text: AnnotatedString): TransformedText {
            return TransformedText(text, OffsetMapping.Identity)
        }
    }
}
