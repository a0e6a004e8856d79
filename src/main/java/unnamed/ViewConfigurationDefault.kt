/*
 * Default for LocalViewConfiguration: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object ViewConfigurationDefault : () -> ViewConfiguration {
    override fun invoke(): ViewConfiguration = failMissingLocal("LocalViewConfiguration")
}
