/*
 * Pairs annotated text with the offset mapping that goes with it.
 */
package unnamed

internal data class TransformedText(
    val text: AnnotatedString,
    val offsetMapping: OffsetMapping
)
