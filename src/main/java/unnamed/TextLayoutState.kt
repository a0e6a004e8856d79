/*
 * Keeps text layout parameters and caches what is derived from them: paragraph intrinsics for one
 * layout direction, the last TextLayoutResult, and one width-to-height pair. setTextParameters, or
 * a density change with a different key, drops these caches through clearCaches. density must be
 * set before any measurement, because intrinsics and layout creation dereference it with !!.
 * updateLayout reuses the previous MultiParagraph when needsRelayout finds the new constraints
 * still fit, and its return value says whether layoutResult was replaced.
 */
package unnamed

import kotlin.math.min

/**
 * Holds the current [TextLayoutResult] together with the intermediate objects used to lay out
 * the text.
 */
internal class TextLayoutState(
    text: AnnotatedString,
    style: TextStyle,
    fontFamilyResolver: BaseWrapper.Resolver,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    placeholders: List<AnnotatedString.Range<ParagraphStyle2>>?
) {
    /**
     * Kept across updateLayout calls so TextMinMaxCalculator.obtain receives the previous instance
     * as current. It is used only when minLines is above 1, and clearCaches does not reset it.
     */
    private var intrinsicsCache: TextMinMaxCalculator? = null

    /**
     * Mutable copies of the constructor arguments. setTextParameters replaces them, and every new
     * layout reads them.
     */
    private var text = text
    private var style = style
    private var fontFamilyResolver = fontFamilyResolver
    private var overflow = overflow
    private var softWrap = softWrap
    private var maxLines = maxLines
    private var minLines = minLines
    private var placeholders = placeholders

    /**
     * The last computed layout, or `null` if no layout is available since the caches were
     * last cleared.
     */
    var layoutResult: TextLayoutResult? = null
        private set

    /**
     * Throws IllegalStateException while layoutResult is null, that is, before the first
     * updateLayout or after the caches were cleared.
     */
    val layoutOrThrow: TextLayoutResult
        get() = layoutResult ?: throw IllegalStateException("You must call layoutWithConstraints first")

    var density: Density? = null
        set(value) {
            val oldDensity = field
            val newDensityKey: Long = value?.let(DensityKey::fromDensity) ?: DensityKey.unspecified()
            // The first assignment from null only records the key and keeps the caches. Later,
            // setting null or a density with a different key clears the caches. A non-null density
            // with an equal key changes nothing, so the earlier instance stays in the field.
            when {
                oldDensity == null -> {
                    field = value
                    densityKey = newDensityKey
                }
                value == null || !DensityKey.areEqual(densityKey, newDensityKey) -> {
                    field = value
                    densityKey = newDensityKey
                    clearCaches()
                }
            }
        }

    /**
     * Densities are compared through this key rather than by identity, so a new but equal Density
     * instance does not throw away the layouts.
     */
    private var densityKey: Long = DensityKey.unspecified()

    /**
     * Built for lastLayoutDirection and reused by the intrinsic-width methods, getHeightForWidth
     * and createMultiParagraph.
     */
    private var paragraphLayout: MultiParagraphIntrinsics? = null
    private var lastLayoutDirection: LayoutDirection? = null

    /**
     * A value of -1 means nothing is cached; getHeightForWidth checks for it explicitly.
     */
    private var cachedHeightConstraints: Int = -1
    private var cachedIntrinsicHeight: Int = -1

    /**
     * Updates the layout parameters and clears all cached layouts.
     */
    fun setTextParameters(
        text: AnnotatedString,
        style: TextStyle,
        fontFamilyResolver: BaseWrapper.Resolver,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        placeholders: List<AnnotatedString.Range<ParagraphStyle2>>?
    ) {
        this.text = text
        this.style = style
        this.fontFamilyResolver = fontFamilyResolver
        this.overflow = overflow
        this.softWrap = softWrap
        this.maxLines = maxLines
        this.minLines = minLines
        this.placeholders = placeholders

        clearCaches()
    }

    /**
     * Returns the height of the text laid out at the given [width]. The last computed height is
     * cached per width.
     */
    fun getHeightForWidth(
        width: Int,
        layoutDirection: LayoutDirection
    ): Int {
        val lastHeightConstraints = cachedHeightConstraints
        val lastIntrinsicHeight = cachedIntrinsicHeight

        return if (width == lastHeightConstraints && lastHeightConstraints != -1) {
            lastIntrinsicHeight
        } else {
            // Height is left unbounded, so the measured height covers every line that the maxLines
            // and overflow rules allow.
            val constraints = ConstraintsFactory.create(
                minWidth = 0,
                maxWidth = width,
                minHeight = 0,
                maxHeight = Int.MAX_VALUE
            )

            val buildMultiParagraph = createMultiParagraph(
                constraints = constraints,
                layoutDirection = layoutDirection
            )
            // Rounds up so that no fraction of a line is cut off; for example, a height of 41.2
            // becomes 42.
            val height = PxRounding.ceilToInt(buildMultiParagraph.height)

            cachedHeightConstraints = width
            cachedIntrinsicHeight = height

            height
        }
    }

    /**
     * intrinsicsCache and lastLayoutDirection are not reset here; a null paragraphLayout is enough
     * to force a rebuild.
     */
    private fun clearCaches() {
        paragraphLayout = null
        layoutResult = null
        cachedIntrinsicHeight = -1
        cachedHeightConstraints = -1
    }

    private fun getOrCreateParagraphLayout(
        layoutDirection: LayoutDirection
    ): MultiParagraphIntrinsics {
        val localParagraphLayout =
            if (paragraphLayout == null || layoutDirection != lastLayoutDirection || paragraphLayout!!.isInteractive()) {
                lastLayoutDirection = layoutDirection

                MultiParagraphIntrinsics(
                    text = text,
                    style = style.applyDirection(layoutDirection),
                    placeholders = placeholders.orEmpty(),
                    density = density!!,
                    fontFamilyResolver = fontFamilyResolver
                )
            } else paragraphLayout!!

        // Stores the result so the next call with the same direction can reuse it.
        return localParagraphLayout.also { paragraphLayout = it }
    }

    /**
     * Returns the minimum intrinsic width of the text, rounded up.
     */
    fun getMinIntrinsicWidth(layoutDirection: LayoutDirection): Int {
        // Reads getRawX of the intrinsics. createMultiParagraph and layoutWithConstraints use the
        // same value as the minimum intrinsic width.
        return PxRounding.ceilToInt(getOrCreateParagraphLayout(layoutDirection).getRawX())
    }

    /**
     * Returns the maximum intrinsic width of the text, rounded up.
     */
    fun getMaxIntrinsicWidth(layoutDirection: LayoutDirection): Int {
        // Reads getRawY of the intrinsics as the maximum intrinsic width.
        return PxRounding.ceilToInt(getOrCreateParagraphLayout(layoutDirection).getRawY())
    }

    /**
     * Calculates the [MultiParagraph] within the given constraints.
     */
    private fun createMultiParagraph(
        constraints: Long,
        layoutDirection: LayoutDirection
    ): MultiParagraph {
        val finalConstraints = constraints
        val localParagraphLayout = getOrCreateParagraphLayout(layoutDirection)

        // Ellipsis is turned on only when overflow equals OverflowMode.ellipsis().
        val ellipsis = OverflowMode.areEqual(overflow, OverflowMode.ellipsis())

        // TextLayoutUtils adjusts the constraints and maxLines from softWrap and overflow before
        // the paragraph is built.
        return MultiParagraph(
            multiParagraphIntrinsics = localParagraphLayout,
            constraints = TextLayoutUtils.finalConstraints(
                constraints = finalConstraints,
                softWrap = softWrap,
                overflow = overflow,
                minIntrinsicWidth = localParagraphLayout.getRawX()
            ),
            maxLines = TextLayoutUtils.finalMaxLines(
                softWrap = softWrap,
                overflow = overflow,
                maxLines = maxLines
            ),
            ellipsis = ellipsis
        )
    }

    /**
     * Equal constraints never force a relayout by themselves. For example, with an old max width
     * of 200, an old paragraph height of 80 and new constraints of width 200 and max height 90, no
     * relayout is needed. A max height of 70, a max width of 250, or an old result with
     * didExceedMaxLines makes it true.
     */
    private fun needsRelayout(
        oldLayout: TextLayoutResult?,
        constraints: Long,
        layoutDirection: LayoutDirection
    ): Boolean = oldLayout == null ||
            oldLayout.multiParagraph.intrinsics.isInteractive() ||
            layoutDirection != oldLayout.layoutInput.layoutDirection ||
            (
                    if (ConstraintsReader.areEqual(constraints, oldLayout.layoutInput.constraints))
                        false
                    else ConstraintsReader.maxWidth(constraints) != ConstraintsReader.maxWidth(oldLayout.layoutInput.constraints) ||
                            ConstraintsReader.maxHeight(constraints) < oldLayout.multiParagraph.height ||
                            oldLayout.multiParagraph.didExceedMaxLines
                    )

    private fun layoutWithConstraints(
        layoutDirection: LayoutDirection,
        finalConstraints: Long,
        multiParagraph: MultiParagraph
    ): TextLayoutResult {
        // The size width is the smaller of getRawX and the paragraph width, rounded up and then
        // clamped to the constraints. For example, 120.3 against a width of 200 gives 121, which
        // is then kept within the min and max width.
        return TextLayoutResult(
            layoutInput = TextLayoutInput(
                text = text,
                style = style,
                placeholders = placeholders.orEmpty(),
                maxLines = maxLines,
                softWrap = softWrap,
                overflow = overflow,
                density = density!!,
                layoutDirection = layoutDirection,
                fontFamilyResolver = fontFamilyResolver,
                constraints = finalConstraints
            ),
            multiParagraph = multiParagraph,
            size = ConstraintsFactory.constrain(
                constraints = finalConstraints,
                size = IntSizeUtils.packIntSize(
                    width = PxRounding.ceilToInt(min(multiParagraph.intrinsics.getRawX(), multiParagraph.width)),
                    height = PxRounding.ceilToInt(multiParagraph.height)
                )
            )
        )
    }

    /**
     * Returns false only when the previous layout is kept and the final constraints are identical.
     * Otherwise it returns true, even when the old MultiParagraph is reused under new constraints.
     */
    fun updateLayout(constraints: Long, layoutDirection: LayoutDirection): Boolean {
        // With minLines above 1, the incoming constraints first pass through measureHeight of a
        // TextMinMaxCalculator matched to the current direction, style, density and resolver.
        val finalConstraints = if (minLines > 1) {
            val localIntrinsicsCache = TextMinMaxCalculator.obtain(
                current = intrinsicsCache,
                layoutDirection = layoutDirection,
                textStyle = style,
                density = density!!,
                fontFamilyResolver = fontFamilyResolver
            ).also { intrinsicsCache = it }

            localIntrinsicsCache.measureHeight(
                constraints = constraints,
                minLines = minLines
            )
        } else constraints

        // Check if the previous layout is still valid for the given constraints.
        val relayoutWithConstraints =
            needsRelayout(
                oldLayout = layoutResult,
                constraints = finalConstraints,
                layoutDirection = layoutDirection
            )

        // When no relayout is needed but the constraints differ, for example a larger max height
        // at the same width, control falls through and the old paragraph is wrapped in a new
        // result.
        if (!relayoutWithConstraints) {
            val prevResult = layoutResult!!

            if (ConstraintsReader.areEqual(finalConstraints, prevResult.layoutInput.constraints)) {
                return false
            }
        }

        val multiParagraph =
            if (relayoutWithConstraints) createMultiParagraph(finalConstraints, layoutDirection)
            else layoutResult!!.multiParagraph

        layoutResult =
            layoutWithConstraints(layoutDirection, finalConstraints, multiParagraph)

        return true
    }
}
