/*
 * Adds NotificationItem as a secondary type on the NotificationRepository bean definition, so
 * requests for NotificationItem resolve to that definition.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

internal object FactoryCollectionRegistration : Function1<BeanDefinition<NotificationRepository>, Unit> {
    override fun invoke(definition: BeanDefinition<NotificationRepository>) {
        definition.bind<NotificationItem>()
    }
}
