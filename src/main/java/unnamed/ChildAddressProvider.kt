/*
 * Turns a child's stream of status card states into a stream of location info entries. The
 * interactor comes from a Koin scope keyed by the child id, and each emitted state is mapped to
 * one entry pairing a display text with a location type.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.nordatra.family.parent.Child
import org.koin.java.KoinJavaComponent.getKoin
import unnamed.LocationInfo.LocationType.*
import unnamed.StatusCardState.*

class ChildAddressProvider : AddressProvider {

    // getOrCreateScope reuses an existing scope for a child id it has seen, so repeated calls for
    // one child share that scope's interactor.
    override fun getAddress(childId: String): Flow<LocationInfo> = getKoin()
        .getOrCreateScope<Child>(childId)
        .get<StatusCardInteractor>()
        .observe()
        .map { statusCardState ->
            val (text, type) = when (statusCardState) {
                is Default -> statusCardState.titleText to DEFAULT
                is InUnknownPlace -> statusCardState.titleText to IN_UNKNOWN_PLACE
                is DischargedDeviceDisabledNotifications -> statusCardState.subtitleText to DISCHARGED_DEVICE_DISABLED_NOTIFICATIONS
                is DischargedDeviceEnabledNotifications -> statusCardState.subtitleText to DISCHARGED_DEVICE_ENABLED_NOTIFICATIONS
                is DisabledGeolocation -> statusCardState.titleText to DISABLED_GEO_LOCATION
                is InaccurateGeolocation -> statusCardState.subtitleText to INACCURATE_GEO_LOCATION
                is ChildOfflineInstruction -> statusCardState.titleText to CHILD_OFFLINE_INSTRUCTION
                is DeletedApp -> statusCardState.subtitleText to DELETED_APP
                is ChildOfflineChat -> statusCardState.titleText to CHILD_OFFLINE_CHAT
            }
            LocationInfo(text, type)
        }
}
