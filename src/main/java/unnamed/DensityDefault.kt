/*
 * Default for LocalDensity: reading it without a provider throws IllegalStateException.
 */
package unnamed

internal object DensityDefault : () -> Density {
    override fun invoke(): Density = failMissingLocal("LocalDensity")
}
