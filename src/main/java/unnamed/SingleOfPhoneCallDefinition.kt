/*
 * Koin definition option that binds the PhoneCallPresenter definition to both ReferrerCallback and
 * PhoneCallInteractor, so either type resolves it.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

internal object SingleOfPhoneCallDefinition : Function1<BeanDefinition<PhoneCallPresenter>, Unit> {
    override fun invoke(singleOfBeanDefinition: BeanDefinition<PhoneCallPresenter>) {
        singleOfBeanDefinition.bind<ReferrerCallback>()
        singleOfBeanDefinition.bind<PhoneCallInteractor>()
    }
}
