/*
 * Resolves ParentTrackingReceiver by delegating to the ParentTrackingController definition.
 */
package unnamed

import org.koin.core.definition.Definition

internal val ParentTrackingReceiverProvider: Definition<ParentTrackingReceiver> = {
    get<ParentTrackingController>()
}
