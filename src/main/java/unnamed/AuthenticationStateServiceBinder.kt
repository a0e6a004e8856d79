/*
 * Koin definition option that adds AuthenticationStateService as a secondary type, so lookups of
 * that interface resolve to the AuthenticationStateServiceImpl definition.
 */
package unnamed

import kotlin.jvm.functions.Function1
import org.koin.core.definition.BeanDefinition

internal object AuthenticationStateServiceBinder : Function1<BeanDefinition<AuthenticationStateServiceImpl>, Unit>
{
    override fun invoke(singleOf: BeanDefinition<AuthenticationStateServiceImpl>)
    {
        // Appending to the existing secondaryTypes keeps any bindings already present instead of
        // replacing them.
        singleOf.secondaryTypes = singleOf.secondaryTypes + AuthenticationStateService::class
    }
}
