/*
 * Default for LocalUriHandler: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object UriHandlerDefault : () -> UriHandler {
    override fun invoke(): UriHandler = failMissingLocal("LocalUriHandler")
}
