/*
 * Koin definition option that exposes the NewAppStatExperimentImpl bean also as
 * NewAppStatExperiment and marks it to be created at start rather than on first request.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.createdAtStart

internal object NewAppStatExperimentBindingInstaller : Function1<BeanDefinition<NewAppStatExperimentImpl>, Unit> {
    fun registerBindings(beanDefinition: BeanDefinition<NewAppStatExperimentImpl>): Unit {
        beanDefinition.secondaryTypes += NewAppStatExperiment::class
        beanDefinition.createdAtStart()
    }

    override fun invoke(t: BeanDefinition<NewAppStatExperimentImpl>): Unit = registerBindings(
        beanDefinition = t
    )
}
