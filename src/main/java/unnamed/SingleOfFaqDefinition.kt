/*
 * Koin definition option that also binds the FaqNavigator definition to SupportStarter, so
 * resolving SupportStarter yields that definition's instance.
 */
package unnamed

import org.nordatra.app.faq.FaqNavigator
import org.nordatra.support.api.SupportStarter
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

internal object SingleOfFaqDefinition : Function1<BeanDefinition<FaqNavigator>, Unit> {
    override fun invoke(singleOfBeanDefinition: BeanDefinition<FaqNavigator>) {
        singleOfBeanDefinition.bind<SupportStarter>()
    }
}
