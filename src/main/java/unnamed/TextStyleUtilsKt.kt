package unnamed

fun createPlatformStyle(
    platformSpanStyle: PlatformSpanStyle?,
    platformParagraphStyle: PlatformParagraphStyle?
): PlatformTextStyle? {
    return createPlatformStyleOrNull(
        platformSpanStyle = platformSpanStyle,
        platformParagraphStyle = platformParagraphStyle
    )
}

private fun createPlatformStyleOrNull(
    platformSpanStyle: PlatformSpanStyle?,
    platformParagraphStyle: PlatformParagraphStyle?
): PlatformTextStyle? {
    // Null only when both inputs are null. Either style alone is enough to build a
    // PlatformTextStyle.
    return if (platformSpanStyle == null && platformParagraphStyle == null) null
    else createPlatformTextStyle(
        platformSpanStyle,
        platformParagraphStyle
    )
}

/**
 * Linearly interpolate between two text styles.
 *
 * @param start the text style to interpolate from
 * @param stop the text style to interpolate to
 * @param fraction how far to interpolate from the start to the end
 * @return a text style at the point fraction between start and stop
 */
fun lerp(start: TextStyle, stop: TextStyle, fraction: Float): TextStyle {
    // Span and paragraph parts are interpolated separately with the same fraction.
    return TextStyle(
        spanStyle = lerpSpanStyle(start.toSpanStyle(), stop.toSpanStyle(), fraction),
        paragraphStyle = lerpTextStyle(start.toParagraphStyle(), stop.toParagraphStyle(), fraction)
    )
}

/**
 * Builds a [TextStyle] whose paragraph style is resolved for [direction],
 * keeping the platform style of [style].
 */
fun applyDirection(style: TextStyle, direction: LayoutDirection): TextStyle {
    return TextStyle(
        spanStyle = resolveSpanStyleDefaults(style.spanStyle), // [SpanStyle] is direction independent.
        paragraphStyle = applyTextDirection(style.paragraphStyle, direction),
        platformStyle = style.platformStyle
    )
}

/**
 * Resolves a layout-dependent [textDirection] against [layoutDirection].
 * Any other value is returned unchanged.
 */
fun resolveTextDirection(layoutDirection: LayoutDirection, textDirection: Int): Int {
    val hid = TextDirectionUtils.Companion
    return when {
        // A content direction resolves to the content-or-LTR or content-or-RTL fallback. An
        // unspecified direction resolves to plain LTR or RTL, for example RTL under
        // LayoutDirection.Rtl.
        TextDirectionUtils.areEqual(textDirection, hid.content()) -> {
            if (layoutDirection == LayoutDirection.Ltr) {
                hid.contentOrLtr()
            } else {
                hid.contentOrRtl()
            }
        }

        TextDirectionUtils.areEqual(textDirection, hid.unspecified()) -> {
            if (layoutDirection == LayoutDirection.Ltr) {
                hid.ltr()
            } else {
                hid.rtl()
            }
        }
        else -> {
            // Explicit directions pass through unchanged.
            textDirection
        }
    }
}
