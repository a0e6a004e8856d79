package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.nordatra.family.parent.Child
import org.koin.java.KoinJavaComponent.getKoin
import unnamed.LocationInfo2.Type.*
import unnamed.StatusCardState.*

class ChildAddressProvider : AddressProvider {

    // Resolves the interactor from the Koin scope keyed by childId, so calls with the same id
    // share it. Each status emission becomes one LocationInfo2.
    override fun getAddress(childId: String): Flow<LocationInfo2> = getKoin()
        .getOrCreateScope<Child>(childId)
        .get<StatusCardInteractor>()
        .statusFlow
        .map { statusCardState ->
            val (text, type) = when (statusCardState) {
                is OldCoordState -> statusCardState.title to DEFAULT
                is LocatedState -> statusCardState.title to IN_UNKNOWN_PLACE
                is DischargedPhoneState -> statusCardState.subtitle to DISCHARGED_DEVICE_DISABLED_NOTIFICATIONS
                is DischargedWatchState -> statusCardState.subtitle to DISCHARGED_DEVICE_ENABLED_NOTIFICATIONS
                is GeoOffState -> statusCardState.title to DISABLED_GEO_LOCATION
                is GeoInaccurateState -> statusCardState.subtitle to INACCURATE_GEO_LOCATION
                is InternetState -> statusCardState.title to CHILD_OFFLINE_INSTRUCTION
                is UninstalledState -> statusCardState.subtitle to DELETED_APP
                is OfflineChatState -> statusCardState.title to CHILD_OFFLINE_CHAT
            }
            LocationInfo2(text, type)
        }
}
