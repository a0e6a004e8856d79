package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

/**
 * Text that starts at [fontSize] and shrinks by a tenth each time it overflows its place, until it fits in
 * [maxLines] lines; a new text starts again at [fontSize].
 */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit,
    alignment: Alignment = Alignment.TopStart,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = TextStyle.Default,
) = AutoSizeText(AnnotatedString(text), modifier, fontSize, maxLines, style = style, alignment = alignment)

/**
 * The buying buttons' form: [text] with its spans starts at [maxTextSize] and shrinks the same way; [onTextLayout]
 * sees each layout, the last one being the size shown.
 */
@Composable
fun AutoSizeText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    maxTextSize: TextUnit,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = TextStyle.Default,
    alignment: Alignment = Alignment.TopStart,
) {
    var size by remember(text, maxTextSize) { mutableStateOf(maxTextSize) }
    Box(modifier, contentAlignment = alignment) {
        BasicText(
            text = text,
            style = style.copy(fontSize = size),
            maxLines = maxLines,
            softWrap = maxLines > 1,
            onTextLayout = {
                if (it.hasVisualOverflow) size *= 0.9f
                onTextLayout(it)
            },
        )
    }
}

/** The buying buttons' form of a plain [text]. */
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    maxTextSize: TextUnit,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle = TextStyle.Default,
) = AutoSizeText(AnnotatedString(text), modifier, maxTextSize, maxLines, style = style)
