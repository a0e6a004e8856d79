/*
 * Converts Compose placeholder ranges into spans on an Android Spannable. For each range, existing
 * ih3 spans in that range are cleared first. A gc9 is then built from the placeholder's width and
 * height values, their unit codes, a combined scale factor and an alignment index. The new span is
 * handed to pub.u for the same range.
 */
package unnamed

import android.text.Spannable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/**
 * Maps the unit type to a code: Sp gives 0, Em gives 1, and any other type gives 2.
 */
private fun textUnitType(sp: TextUnit): Int {
    val ltype = sp.type
    return when {
        ltype == TextUnitType.Sp -> 0
        ltype == TextUnitType.Em -> 1
        else -> 2
    }
}

/**
 * Returns indices 0 to 6 in the order tested here; any other value throws instead of falling back
 * to a default.
 */
private fun verticalAlignIndex(v: PlaceholderVerticalAlign): Int {
    return when {
        v == PlaceholderVerticalAlign.AboveBaseline -> 0
        v == PlaceholderVerticalAlign.Top -> 1
        v == PlaceholderVerticalAlign.Bottom -> 2
        v == PlaceholderVerticalAlign.Center -> 3
        v == PlaceholderVerticalAlign.TextTop -> 4
        v == PlaceholderVerticalAlign.TextBottom -> 5
        v == PlaceholderVerticalAlign.TextCenter -> 6
        else -> throw IllegalStateException("Invalid PlaceholderVerticalAlign")
    }
}

private fun applyPlaceholder(spannable: Spannable, placeholder: Placeholder, start: Int, end: Int, density: Density) {
    // Existing ih3 spans in the range are removed before the placeholder span is set
    val existing = spannable.getSpans(start, end, ih3::class.java)
    for (s in existing) spannable.removeSpan(s)
    // The scale factor is fontScale times density, so fontScale 1.2 with density 2.0 gives 2.4.
    val span = gc9(
        placeholder.width.value,
        textUnitType(placeholder.width),
        placeholder.height.value,
        textUnitType(placeholder.height),
        density.fontScale * density.density,
        verticalAlignIndex(placeholder.placeholderVerticalAlign)
    )
    pub.u(spannable, span, start, end)
}

/**
 * Ranges are applied in list order, and an empty list leaves the spannable unchanged.
 */
fun applyPlaceholders(spannable: Spannable, placeholders: List<AnnotatedString.Range<Placeholder>>, density: Density) {
    for (p in placeholders) applyPlaceholder(spannable, p.item, p.start, p.end, density)
}
