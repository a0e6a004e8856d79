/*
 * Koin definition option that also binds the GeoSharingNavigator definition to
 * GeoSharingNavigatorApi, so that type resolves it.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

internal object FactoryOfGeoSharingDefinition : Function1<BeanDefinition<GeoSharingNavigator>, Unit> {
    override fun invoke(factoryOfBeanDefinition: BeanDefinition<GeoSharingNavigator>) {
        factoryOfBeanDefinition.bind<GeoSharingNavigatorApi>()
    }
}
