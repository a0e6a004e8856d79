/*
 * Koin options exposing the ParentTrackingController definition under ParentTrackingReceiver and
 * ParentTrackingListener as well.
 */
package unnamed

import org.koin.core.module.dsl.DefinitionOptions
import org.koin.core.module.dsl.bind

internal val ParentTrackingControllerBinder : DefinitionOptions<ParentTrackingController> = {
    bind<ParentTrackingReceiver>()
    bind<ParentTrackingListener>()
}
