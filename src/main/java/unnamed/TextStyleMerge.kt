/*
 * Paragraph style helpers: merge overlays given attributes on a style, lerpTextStyle interpolates
 * two styles, and applyTextDirection fills unspecified attributes with defaults. merge and
 * applyTextDirection both treat Unspecified or null as absent; merge keeps the receiver's value
 * there, while applyTextDirection substitutes a default. Platform styles are combined through
 * mergePlatformStyle or interpolated through lerpPlatformStyle, and each turns null into a
 * fallback only when needed.
 */
package unnamed

/**
 * Equal to TextUnit.Unspecified, so applyTextDirection leaves an unspecified line height
 * unspecified rather than giving it a number.
 */
private val UnsetLineHeight = TextUnit.Unspecified

/**
 * Returns this [ParagraphStyle] with its attributes replaced by the given ones. Unspecified or
 * `null` arguments keep the associated attribute of this style.
 */
fun ParagraphStyle.merge(
    textAlign: TextAlign,
    textDirection: TextDirection,
    lineHeight: TextUnit,
    textIndent: TextIndent?,
    platformStyle: PlatformParagraphStyle?,
    lineHeightStyle: LineHeightStyle?,
    lineBreak: LineBreak,
    hyphens: Hyphens,
    textMotion: TextMotion?,
): ParagraphStyle {

    // nothing overrides this style: return it unchanged
    if ((textAlign == TextAlign.Unspecified || textAlign == this.textAlign) &&
        (lineHeight.isUnspecified || lineHeight == this.lineHeight) &&
        (textIndent == null || textIndent == this.textIndent) &&
        (textDirection == TextDirection.Unspecified || textDirection == this.textDirection) &&
        (platformStyle == null || platformStyle == this.platformStyle) &&
        (lineHeightStyle == null || lineHeightStyle == this.lineHeightStyle) &&
        (lineBreak == LineBreak.Unspecified || lineBreak == this.lineBreak) &&
        (hyphens == Hyphens.Unspecified || hyphens == this.hyphens) &&
        (textMotion == null || textMotion == this.textMotion)
    ) {
        // Returning the receiver itself avoids building a new style when every argument is absent
        // or already equal to the current value.
        return this
    }

    // Each attribute takes the argument unless it is Unspecified or null; platformStyle is
    // combined via mergePlatformStyle rather than replaced.
    return ParagraphStyle(
        textAlign = if (textAlign == TextAlign.Unspecified) {
            this.textAlign
        } else {
            textAlign
        },
        textDirection = if (textDirection == TextDirection.Unspecified) {
            this.textDirection
        } else {
            textDirection
        },
        lineHeight = if (lineHeight.isUnspecified) {
            this.lineHeight
        } else {
            lineHeight
        },
        textIndent = textIndent ?: this.textIndent,
        platformStyle = mergePlatformStyle(this, platformStyle),
        lineHeightStyle = lineHeightStyle ?: this.lineHeightStyle,
        lineBreak = if (lineBreak == LineBreak.Unspecified) {
            this.lineBreak
        } else {
            lineBreak
        },
        hyphens = if (hyphens == Hyphens.Unspecified) {
            this.hyphens
        } else {
            hyphens
        },
        textMotion = textMotion ?: this.textMotion
    )
}

/**
 * Linearly interpolates between the paragraph styles [start] and [stop] at [fraction].
 *
 * A null text indent is replaced with the default one.
 */
fun lerpTextStyle(start: ParagraphStyle, stop: ParagraphStyle, fraction: Float): ParagraphStyle {
    // A missing indent counts as TextIndent.None, so lerp always receives two non-null indents.
    val startTextIndent = start.textIndent ?: TextIndent.None
    val stopTextIndent = stop.textIndent ?: TextIndent.None
    return ParagraphStyle(
        textAlign = lerpDiscrete(
            start.textAlign,
            stop.textAlign,
            fraction
        ),
        textDirection = lerpDiscrete(
            start.textDirection,
            stop.textDirection,
            fraction
        ),
        lineHeight = lerpLineHeight(start.lineHeight, stop.lineHeight, fraction),
        textIndent = lerp(startTextIndent, stopTextIndent, fraction),
        platformStyle = lerpPlatformStyle(
            start.platformStyle,
            stop.platformStyle,
            fraction
        ),
        lineHeightStyle = lerpDiscrete(start.lineHeightStyle, stop.lineHeightStyle, fraction),
        lineBreak = lerpDiscrete(
            start.lineBreak,
            stop.lineBreak,
            fraction
        ),
        hyphens = lerpDiscrete(
            start.hyphens,
            stop.hyphens,
            fraction
        ),
        textMotion = lerpDiscrete(
            start.textMotion,
            stop.textMotion,
            fraction
        )
    )
}

private fun lerpLineHeight(start: TextUnit, stop: TextUnit, fraction: Float): TextUnit {
    // An unspecified unit has no number to blend, so if either side is unspecified the discrete
    // choice is used; two specified values are blended by lerp.
    if (start.isUnspecified || stop.isUnspecified) return lerpDiscrete(start, stop, fraction)
    return lerp(start, stop, fraction)
}

private fun lerpPlatformStyle(
    start: PlatformParagraphStyle?,
    stop: PlatformParagraphStyle?,
    fraction: Float,
): PlatformParagraphStyle? {
    // Null stays null only when both sides are null; if one side is null it becomes
    // PlatformParagraphStyle.Default, so the other still blends against something.
    if (start == null && stop == null) {
        return null
    }
    val startPlatformStyle = start ?: PlatformParagraphStyle.Default
    val stopPlatformStyle = stop ?: PlatformParagraphStyle.Default
    return lerp(startPlatformStyle, stopPlatformStyle, fraction)
}

/**
 * Returns the [PlatformParagraphStyle] of [baseStyle] merged with [other].
 * If [baseStyle] contains a non null [PlatformParagraphStyle] and [other] is null,
 * returns the [PlatformParagraphStyle] of [baseStyle].
 */
private fun mergePlatformStyle(
    baseStyle: ParagraphStyle,
    other: PlatformParagraphStyle?
): PlatformParagraphStyle? {
    // A base without a platform style takes other as given, which may itself be null.
    if (baseStyle.platformStyle == null) return other
    val result = baseStyle.platformStyle ?: return other
    // With no override the base platform style is returned as is; otherwise result.merge combines
    // the two.
    if (other == null) return result
    return result.merge(other)
}

/**
 * Returns a new [ParagraphStyle] with the unspecified attributes of [style] replaced by defaults
 * and its text direction resolved for [direction].
 */
internal fun applyTextDirection(style: ParagraphStyle, direction: Direction): ParagraphStyle {
    // Defaults are Start alignment, Paragraph line break, Auto hyphens, None indent and Default
    // text motion; specified values are kept.
    val resolvedTextAlign = if (style.textAlign == TextAlign.Unspecified) {
        TextAlign.Start
    } else {
        style.textAlign
    }
    // Text direction is resolved from the layout direction and the style's own direction by
    // resolveTextDirection.
    val resolvedTextDirection = resolveTextDirection(direction, style.textDirection)
    val resolvedLineHeight = when {
        style.lineHeight.isUnspecified -> UnsetLineHeight
        else -> style.lineHeight
    }
    val resolvedTextIndent = style.textIndent ?: TextIndent.None
    val resolvedLineBreak = if (style.lineBreak == LineBreak.Unspecified) {
        LineBreak.Paragraph
    } else {
        style.lineBreak
    }
    val resolvedHyphens = if (style.hyphens == Hyphens.Unspecified) {
        Hyphens.Auto
    } else {
        style.hyphens
    }
    val resolvedTextMotion = style.textMotion ?: TextMotion.Default
    // platformStyle and lineHeightStyle are copied unchanged, null included.
    return ParagraphStyle(
        textAlign = resolvedTextAlign,
        textDirection = resolvedTextDirection,
        lineHeight = resolvedLineHeight,
        textIndent = resolvedTextIndent,
        platformStyle = style.platformStyle,
        lineHeightStyle = style.lineHeightStyle,
        lineBreak = resolvedLineBreak,
        hyphens = resolvedHyphens,
        textMotion = resolvedTextMotion
    )
}
