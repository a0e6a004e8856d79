package unnamed

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.util.fastForEach

/**
 * Extensions for [AnnotatedString] to render inline content.
 */
private val EmptyInlineContent: Pair<List<AnnotatedString.Range<Placeholder>>, List<AnnotatedString.Range<@Composable (String) -> Unit>>> =
    Pair(emptyList(), emptyList())

/**
 * Renders each inline child in its own [Layout].
 */
@Composable
fun renderInlineChildren(text: AnnotatedString, children: List<AnnotatedString.Range<@Composable (String) -> Unit>>) {
    // Each child receives the substring of the text its annotation covers, so the start and end
    // must lie within the text.
    children.fastForEach { (child, start, end) ->
        Layout(content = { child(text.subSequence(start, end).text) }, measurePolicy = InlineChildrenMeasurePolicy)
    }
}

/**
 * Checks whether there is at least one inline content annotation in this string.
 */
fun AnnotatedString.hasInlineContent(): Boolean {
    // This tag must match the one passed to getStringAnnotations in resolveInlineContent.
    return hasStringAnnotations(
        "androidx.compose.foundation.text.inlineContent",
        start = 0,
        end = text.length
    )
}

/**
 * Returns a pair of a list of [Placeholder]s to apply to the [AnnotatedString] and a list
 * of inline children composables to render into the [Layout].
 */
fun AnnotatedString.resolveInlineContent(
    inlineContent: Map<String, InlineTextContent>?,
): Pair<List<AnnotatedString.Range<Placeholder>>, List<AnnotatedString.Range<@Composable (String) -> Unit>>> {
    // A null or empty map returns the shared empty pair without scanning annotations.
    if (inlineContent.isNullOrEmpty()) return EmptyInlineContent

    val annotations = getStringAnnotations(
        "androidx.compose.foundation.text.inlineContent",
        start = 0,
        end = text.length
    )

    val placeholders = ArrayList<AnnotatedString.Range<Placeholder>>()
    val children = ArrayList<AnnotatedString.Range<@Composable (String) -> Unit>>()
    for (
    (placeholderId, constraintStart, constraintEnd) in
    annotations
    ) {
        // Annotations whose id has no entry in the map are skipped for both lists, so placeholders
        // and children stay index-aligned and cover the same ranges.
        val content = inlineContent[placeholderId] ?: continue

        val annotationRange = AnnotatedString.Range(
            content.placeholder,
            constraintStart,
            constraintEnd
        )
        placeholders.add(annotationRange)

        val childRange = AnnotatedString.Range(
            content.children,
            constraintStart,
            constraintEnd
        )
        children.add(childRange)
    }
    return Pair(placeholders, children)
}
