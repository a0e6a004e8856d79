package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Lets the OverlayExperimentTracker definition answer ActivityGuard requests from OverlayService
 * and OverlayAnalytics.
 */
private object ActivityGuardBinding : Lambda<Unit>(1), Function1<cf0<OverlayExperimentTracker>, Unit> {
    fun registerBinding(bd: cf0<OverlayExperimentTracker>) {
        // Adds ActivityGuard to the types this definition is bound to
        bd.h(bd.f() + ActivityGuard::class)
    }

    override fun invoke(definition: cf0<OverlayExperimentTracker>) {
        registerBinding(definition)
    }
}
