/*
 * Closed set of status card states, each with title and subtitle text. Default and InUnknownPlace
 * carry analytics data, and InUnknownPlace adds a map location and an optional place type. The
 * seven other cases each carry a Warning, and DeletedApp adds an optional connect code. PhoneInfo
 * is optional and is absent from the two child-offline cases, DisabledGeolocation and DeletedApp.
 */
package unnamed

import org.nordatra.maps.common.model.MapLocation
import org.nordatra.warnings.parent.api.model.Warning

/**
 * Because the class is sealed, a when over these nine cases can be exhaustive without an else
 * branch.
 */
sealed class StatusCardState {

  data class Default(
    val phoneInfo: PhoneInfo?,
    val titleText: String,
    val subtitleText: String,
    val analyticsData: AnalyticsData,
  ) : StatusCardState()

  data class InUnknownPlace(
    val phoneInfo: PhoneInfo?,
    val titleText: String,
    val subtitleText: String,
    val mapLocation: MapLocation,
    val placeType: ChatPlaceType?,
    val analyticsData: AnalyticsData,
  ) : StatusCardState()

  data class ChildOfflineInstruction(
    val titleText: String,
    val subtitleText: String,
    val warning: Warning,
  ) : StatusCardState()

  data class ChildOfflineChat(
    val titleText: String,
    val subtitleText: String,
    val warning: Warning,
  ) : StatusCardState()

  data class DisabledGeolocation(
    val titleText: String,
    val subtitleText: String,
    val warning: Warning,
  ) : StatusCardState()

  data class InaccurateGeolocation(
    val phoneInfo: PhoneInfo?,
    val titleText: String,
    val subtitleText: String,
    val warning: Warning,
  ) : StatusCardState()

  data class DischargedDeviceEnabledNotifications(
    val phoneInfo: PhoneInfo?,
    val titleText: String,
    val subtitleText: String,
    val warning: Warning,
  ) : StatusCardState()

  data class DischargedDeviceDisabledNotifications(
    val phoneInfo: PhoneInfo?,
    val titleText: String,
    val subtitleText: String,
    val warning: Warning,
  ) : StatusCardState()

  /**
   * connectCode is nullable, so this state can exist without a code to show.
   */
  data class DeletedApp(
    val titleText: String,
    val subtitleText: String,
    val connectCode: String?,
    val warning: Warning,
  ) : StatusCardState()
}
