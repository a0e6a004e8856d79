/*
 * Default for LocalFontLoader: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object FontLoaderDefault :
    () -> Font.ResourceLoader {
    override fun invoke(): Font.ResourceLoader = failMissingLocal("LocalFontLoader")
}
