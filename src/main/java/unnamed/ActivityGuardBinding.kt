/*
 * Makes the OverlayExperimentTracker bean definition also answer to ActivityGuard, so Koin can
 * resolve that definition by either type.
 */
package unnamed

import org.koin.core.definition.BeanDefinition
import kotlin.jvm.internal.Lambda

private object ActivityGuardBinding : Lambda<Unit>(1), Function1<BeanDefinition<OverlayExperimentTracker>, Unit> {
    /**
     * Appending to the list does not remove duplicates, so each call adds another ActivityGuard
     * entry.
     */
    fun registerBinding(bd: BeanDefinition<OverlayExperimentTracker>) {
        // Adds ActivityGuard to the types this definition is bound to
        bd.secondaryTypes = bd.secondaryTypes + ActivityGuard::class
    }

    override fun invoke(definition: BeanDefinition<OverlayExperimentTracker>) {
        registerBinding(definition)
    }
}
