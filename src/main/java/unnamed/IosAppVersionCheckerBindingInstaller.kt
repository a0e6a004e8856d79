/*
 * Koin definition option that also registers the IosAppVersionChecker bean under the
 * MdmFeatureProvider type, so either type resolves to it.
 */
package unnamed

import org.koin.core.definition.BeanDefinition

internal object IosAppVersionCheckerBindingInstaller : Function1<BeanDefinition<IosAppVersionChecker>, Unit> {
    fun registerBinding(t: BeanDefinition<IosAppVersionChecker>): Unit {
        t.secondaryTypes += MdmFeatureProvider::class
    }

    override fun invoke(t: BeanDefinition<IosAppVersionChecker>): Unit = registerBinding(
        t = t
    )
}
