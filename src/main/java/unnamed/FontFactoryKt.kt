/*
 * Wraps a font resource id, weight, style and loading mode, each with a default, into a resource
 * font source.
 */
package unnamed

fun createFont(
    resId: Int,
    weight: TypefaceWeight = TypefaceWeight.default,
    style: Int = TypefaceStyle.default,
    loadingStrategy: Int = FontLoadMode.default
): ModeProvider {
    return ResourceFontSource(
        resId,
        weight,
        style,
        FontExtraSettings(),
        loadingStrategy
    )
}
