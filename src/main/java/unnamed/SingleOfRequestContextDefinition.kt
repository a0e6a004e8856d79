/*
 * Koin definition option that also binds the RequestContextProvider definition to
 * ContextProvider2, so that type resolves it.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

internal object SingleOfRequestContextDefinition : Function1<BeanDefinition<RequestContextProvider>, Unit> {
    override fun invoke(singleOfBeanDefinition: BeanDefinition<RequestContextProvider>) {
        singleOfBeanDefinition.bind<ContextProvider2>()
    }
}
