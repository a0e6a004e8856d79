/*
 * Text-layout helpers. One tests a style's emoji setting, one builds Android paragraph intrinsics,
 * and one maps a text-direction value to an integer direction code, consulting the locale when the
 * direction is content-based or unspecified.
 */
package unnamed

import java.util.Locale

public fun hasEmojiCompat(
    style: TextStyle
): Boolean {
    // A style with no paragraph-level setting leaves this null, so the function returns true; it
    // returns false only when EmojiSupportMatch.f matches the setting against
    // EmojiSupportMatch.b.b().
    val emojiSupportMatch =
        style.y()?.a()?.let { paragraphStyle ->
            EmojiSupportMatch.c(
                paragraphStyle
                    .b()
            )
        }
    val noEmojiCompat = EmojiSupportMatch.b.b()
    return !(emojiSupportMatch != null &&
        EmojiSupportMatch.f(
            emojiSupportMatch.i(),
            noEmojiCompat
        ))
}

public fun createParagraphIntrinsics(
    text: String,
    style: TextStyle,
    spanStyles: List<AnnotatedString.Range<SpanStyle>>,
    placeholders: List<AnnotatedString.Range<ParagraphStyle2>>,
    density: Density,
    fontFamilyResolver: BaseWrapper.FontFamilyResolver
): ParagraphIntrinsics = AndroidParagraphIntrinsics(
    text,
    style,
    spanStyles,
    placeholders,
    fontFamilyResolver,
    density
)

public fun resolveTextDirection(
    textDirection: Int,
    localeList: LocaleList?
): Int {
    val textDirectionHeuristics =
        TextDirectionUtils.Companion

    fun isMatchingHeuristic(heuristic: Int): Boolean =
        TextDirectionUtils.isSame(
            textDirection,
            heuristic
        )

    // The fixed heuristics are checked in order and map to 2, 3, 0 and 1; content and unspecified
    // fall through to the locale, and any other value throws.
    return when {
        isMatchingHeuristic(
            textDirectionHeuristics.contentOrLtr()
        ) -> 2

        isMatchingHeuristic(
            textDirectionHeuristics.contentOrRtl()
        ) -> 3

        isMatchingHeuristic(
            textDirectionHeuristics.ltr()
        ) -> 0

        isMatchingHeuristic(
            textDirectionHeuristics.rtl()
        ) -> 1

        isMatchingHeuristic(
            textDirectionHeuristics.content()
        ) ||
            isMatchingHeuristic(
                textDirectionHeuristics.unspecified()
            ) -> {
            // Uses the first entry of the list when one is given, otherwise the JVM default
            // locale.
            val locale =
                localeList?.let {
                    (it.d(0).a() as AndroidLocale).b()
                }
                    ?: Locale.getDefault()

            // For example, a locale whose layout direction is 1 yields 3; any value other than 1
            // falls back to 2.
            when (LocaleDirection.layoutDirectionOf(locale)) {
                0 -> 2
                1 -> 3
                else -> 2
            }
        }

        else -> {
            throw IllegalStateException("Invalid TextDirection.")
        }
    }
}
