/*
 * Describes a named, ordered factory that builds a ProviderResult from the full factory list and
 * may throw reflection errors.
 */
package unnamed

import java.lang.reflect.InvocationTargetException

internal interface ProviderFactory {

    val name: String?
    val order: Int

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun create(allFactories: List<ProviderFactory>): ProviderResult
}
