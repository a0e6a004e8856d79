/*
 * Closed set of screen actions; the toggle events carry the new checked state and the rest carry
 * no data.
 */
package unnamed

sealed interface ScreenEvent2 {
  data object OnUpdateScreen : ScreenEvent2

  data object OnRemoveChild : ScreenEvent2

  data object OnNameClick : ScreenEvent2

  data object OnPhoneClick : ScreenEvent2

  data object OnParentListClick : ScreenEvent2

  data class OnZoneEventsClick(val isChecked : Boolean) : ScreenEvent2

  data class OnMapHelperClick(val isChecked : Boolean) : ScreenEvent2

  data class OnLowBatteryClick(val isChecked : Boolean) : ScreenEvent2

  data object OnBackClick : ScreenEvent2
}
