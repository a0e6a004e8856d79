/*
 * Koin definition building ParentTrackingController from the resolved recording controller and
 * tracking settings.
 */
package unnamed

import org.koin.core.definition.Definition

internal val ParentTrackingSingleProvider: Definition<ParentTrackingController> = {
    ParentTrackingController(
        recordingController = get(),
        trackingSettings = get()
    )
}
