package unnamed

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows the field's raw characters in [mask], each [maskChar] taking the next one: with
 * "+7 ### ### ## ##", "9161234567" reads "+7 916 123 45 67". The mask's own characters are shown
 * only up to the last typed character (an empty field stays empty); the value itself is unchanged.
 */
class MaskTransformation(
    private val mask: String,
    private val maskChar: Char,
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        val shown = StringBuilder()
        // rawToShown[i]: where the i-th raw character stands in the shown text.
        val rawToShown = IntArray(raw.length + 1)
        var index = 0
        for (char in mask) {
            if (index >= raw.length) break
            if (char == maskChar) {
                rawToShown[index] = shown.length
                shown.append(raw[index++])
            } else {
                shown.append(char)
            }
        }
        // Characters past the mask's slots are shown after it.
        while (index < raw.length) {
            rawToShown[index] = shown.length
            shown.append(raw[index++])
        }
        rawToShown[raw.length] = shown.length
        val mapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int = rawToShown[offset.coerceIn(0, raw.length)]

            override fun transformedToOriginal(offset: Int): Int =
                (0..raw.length).firstOrNull { rawToShown[it] >= offset } ?: raw.length
        }
        return TransformedText(AnnotatedString(shown.toString()), mapping)
    }
}
