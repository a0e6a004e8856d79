/*
 * Default for LocalFontFamilyResolver: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object FontFamilyResolverDefault : () -> FontFamily.Resolver {
    override fun invoke(): FontFamily.Resolver = failMissingLocal("LocalFontFamilyResolver")
}
