/*
 * Adds ChildDeviceItem as a secondary type on the DeviceSettings bean definition, so requests for
 * ChildDeviceItem resolve to that definition.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

internal object SingleOfCollectionRegistration : Function1<BeanDefinition<DeviceSettings>, Unit> {
    override fun invoke(definition: BeanDefinition<DeviceSettings>) {
        definition.bind<ChildDeviceItem>()
    }
}
