/*
 * Builds paragraph intrinsics for text from a style, optional span styles and placeholders, a
 * density and a font resolver by passing every argument unchanged to vj.a.
 */
package unnamed

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density

fun createTextLayout(
	text: String,
	style: TextStyle,
	spanStyles: List<AnnotatedString.Range<SpanStyle>> = emptyList(),
	placeholders: List<AnnotatedString.Range<Placeholder>> = emptyList(),
	density: Density,
	fontFamilyResolver: FontFamily.Resolver
): ParagraphIntrinsics {
	return vj.a(text, style, spanStyles, placeholders, density, fontFamilyResolver)
}
