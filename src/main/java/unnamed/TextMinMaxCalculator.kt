/*
 * Raises the minimum height of a text constraint so that a requested number of lines fits. Each
 * instance is tied to one layout direction, style, density and font resolver. measureHeight lays
 * out two probe paragraphs on its first call and keeps the one-line height and the extra height
 * per added line for every later call. obtain returns the caller's previous instance or one shared
 * cached instance when all four inputs match; otherwise it builds a new instance and stores it as
 * the cache.
 */
package unnamed

import kotlin.math.roundToInt

internal class TextMinMaxCalculator private constructor(
    val layoutDirection: LayoutDirection,
    val inputTextStyle: TextStyle,
    val density: Density,
    val fontFamilyResolver: FontFamily.Resolver
) {
    private val resolvedStyle = resolveDefaults(inputTextStyle, layoutDirection)
    /**
     * NaN means not yet measured; the first measureHeight call fills both fields and later calls
     * reuse them.
     */
    private var singleLineHeight = Float.NaN
    private var lineHeightDelta = Float.NaN

    /**
     * 주어진 제약 조건의 최소 높이를 [minLines] 줄이 들어갈 수 있도록 조정합니다.
     *
     * @param constraints 조정할 제약 조건입니다.
     * @param minLines 최소 줄 수입니다. 1이면 기존 최소 높이를 그대로 사용합니다.
     * @return 조정된 최소 높이를 가진 [Constraints] 값입니다.
     */
    fun measureHeight(constraints: Constraints, minLines: Int): Constraints {
        if (singleLineHeight.isNaN() || lineHeightDelta.isNaN()) {
            val oneLineHeight =
                Paragraph(
                    ao7.a(),
                    resolvedStyle,
                    Constraints(),
                    density,
                    fontFamilyResolver,
                    maxLines = 1,
                    ellipsis = false
                )
            singleLineHeight = oneLineHeight.height
            // Subtracting the one-line height from the two-line height leaves the height that each
            // further line adds.
            lineHeightDelta =
                Paragraph(
                    ao7.b(),
                    resolvedStyle,
                    Constraints(),
                    density,
                    fontFamilyResolver,
                    maxLines = 2,
                    ellipsis = false
                )
                    .height - singleLineHeight
        }
        // Example: a single line of 20 and a delta of 24 with minLines 3 gives 20 + 24*2 = 68,
        // then capped at maxHeight (say 60, giving 60); minLines 1 keeps the caller's minHeight,
        // and a negative sum becomes 0.
        val minHeightToUse =
            if (minLines == 1) {
                constraints.minHeight
            } else {
                (singleLineHeight + lineHeightDelta * (minLines - 1))
                    .roundToInt()
                    .coerceAtLeast(0)
                    .coerceAtMost(constraints.maxHeight)
            }
        return Constraints(constraints.minWidth, constraints.maxWidth, minHeightToUse, constraints.maxHeight)
    }

    companion object {
        /**
         * Single slot shared by every caller in the process; each miss in obtain overwrites it.
         */
        private var cache: TextMinMaxCalculator? = null

        fun obtain(
            minMaxUtil: TextMinMaxCalculator?,
            layoutDirection: LayoutDirection,
            paramStyle: TextStyle,
            density: Density,
            fontFamilyResolver: FontFamily.Resolver
        ): TextMinMaxCalculator {
            return when {
                // Density is matched on its density value, and the font resolver by identity
                // rather than by equals.
                minMaxUtil != null &&
                        layoutDirection == minMaxUtil.layoutDirection &&
                        paramStyle == minMaxUtil.inputTextStyle &&
                        density.density == minMaxUtil.density.density &&
                        fontFamilyResolver === minMaxUtil.fontFamilyResolver -> minMaxUtil

                cache?.let {
                    layoutDirection == it.layoutDirection &&
                            paramStyle == it.inputTextStyle &&
                            density.density == it.density.density &&
                            fontFamilyResolver === it.fontFamilyResolver
                } == true -> cache!!

                else ->
                    TextMinMaxCalculator(
                        layoutDirection = layoutDirection,
                        inputTextStyle = resolveDefaults(paramStyle, layoutDirection),
                        density = density,
                        fontFamilyResolver = fontFamilyResolver
                    )
                        .also { cache = it }
            }
        }
    }
}
