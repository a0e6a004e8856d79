/*
 * Marks the OnboardingState2 bean definition createdAtStart, so Koin builds its instance eagerly
 * at startup instead of on first request.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.createdAtStart

internal object SingleOfRegistration : Function1<BeanDefinition<OnboardingState2>, Unit> {
    override fun invoke(definition: BeanDefinition<OnboardingState2>) {
        definition.createdAtStart()
    }
}
