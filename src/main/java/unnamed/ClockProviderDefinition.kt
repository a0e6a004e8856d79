/*
 * Each invoke builds a new ClockProvider and ignores both scope and params.
 */
package unnamed

class ClockProviderDefinition :
    kotlin.jvm.internal.Lambda<ClockProvider>(2),
    kotlin.jvm.functions.Function2<cza, rt8, ClockProvider> {
    override fun invoke(scope: cza, params: rt8): ClockProvider = ClockProvider()
}
