/*
 * Splits an annotated string into paragraphs and lays out each one separately, using its own
 * resolved style and the placeholders that fall in its range, then reports combined intrinsic
 * values. All layout happens once in init. The two width values are the largest per-paragraph
 * values, computed on first access and then cached. Interactivity is true if any paragraph is
 * interactive.
 */
package unnamed

internal class MultiParagraphIntrinsics(
    private val annotatedString: AnnotatedString,
    style: TextStyle,
    private val placeholders: List<AnnotatedString.Range<Placeholder>>,
    density: Density,
    fontFamilyResolver: FontFamilyResolver
) : PointerSample {

    // Falls back to the default text direction when the paragraph leaves it unspecified.
    private fun resolveStyle(style: ParagraphStyle, defaultStyle: ParagraphStyle): ParagraphStyle {
        return if (style.textDirection != TextDirection.Unspecified) style
        else style.copy(textDirection = defaultStyle.textDirection)
    }

    // Placeholders overlapping [start, end), with offsets made relative to start.
    private fun localPlaceholders(start: Int, end: Int): List<AnnotatedString.Range<Placeholder>> {
        // The test is a half-open overlap. For example, a placeholder at [5, 8) in a paragraph
        // spanning [4, 10) passes and becomes [1, 4).
        return getPlaceholders()
            .filter { maxOf(it.start, start) < minOf(it.end, end) }
            .map { AnnotatedString.Range(it.item, it.start - start, it.end - start) }
    }

    val paragraphs: List<ParagraphInfo>

    init {
        val baseParagraphStyle = style.paragraphStyle
        val intrinsicsInfo = mutableListOf<ParagraphInfo>()

        // Each range carries its own ParagraphStyle in item, and the substring taken below keeps
        // only the text and spans within [start, end).
        for (paragraphRange in TextRangeUtils.paragraphRanges(annotatedString, baseParagraphStyle)) {
            val paragraphIntrinsics = TextRangeUtils.substring(
                annotatedString,
                paragraphRange.start,
                paragraphRange.end
            )
            val resolvedParagraphStyle = resolveStyle(paragraphRange.item, baseParagraphStyle)
            // The direction-resolved paragraph style is merged into the whole-text style, so
            // paragraph settings override the base ones for this paragraph only.
            val merged = style.merge(resolvedParagraphStyle)

            // startIndex and endIndex hold offsets into the full string, while the layout itself
            // uses text and placeholders relative to the paragraph.
            intrinsicsInfo += ParagraphInfo(
                paragraph = createTextLayout(
                    paragraphIntrinsics.text,
                    merged,
                    paragraphIntrinsics.spanStyles,
                    localPlaceholders(paragraphRange.start, paragraphRange.end),
                    density,
                    fontFamilyResolver
                ),
                startIndex = paragraphRange.start,
                endIndex = paragraphRange.end
            )
        }
        paragraphs = intrinsicsInfo
    }

    /**
     * This takes the largest getRawY across paragraphs, or 0f if there are none; values 40f and
     * 120f give 120f. LazyThreadSafetyMode.NONE does no synchronization, so first access must come
     * from one thread.
     */
    private val maxIntrinsicWidth by lazy(LazyThreadSafetyMode.NONE) {
        paragraphs.maxByOrNull { it.paragraph.getRawY() }?.paragraph?.getRawY() ?: 0f
    }

    /**
     * Same as above but over getRawX, which getRawX of this class returns.
     */
    private val minIntrinsicWidth by lazy(LazyThreadSafetyMode.NONE) {
        paragraphs.maxByOrNull { it.paragraph.getRawX() }?.paragraph?.getRawX() ?: 0f
    }

    override fun getRawX(): Float {
        return minIntrinsicWidth
    }

    override fun getRawY(): Float {
        return maxIntrinsicWidth
    }

    /**
     * Recomputed on every read rather than cached; it is true as soon as one paragraph reports
     * isInteractive.
     */
    override val isInteractive: Boolean
        get() = paragraphs.fastAny { it.paragraph.isInteractive }

    /**
     * Annotated string that needs to be laid out.
     */
    fun getAnnotatedString() = annotatedString

    /**
     * List of [Placeholder]s that specify the style for each placeholder.
     */
    fun getPlaceholders() = placeholders
}
