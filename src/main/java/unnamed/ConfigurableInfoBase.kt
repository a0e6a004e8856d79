/*
 * Abstract base that keeps a ConfigurableInfo receiver lambda, private to this class.
 */
package unnamed

internal abstract class ConfigurableInfoBase(private val info: ConfigurableInfo.() -> Unit)
