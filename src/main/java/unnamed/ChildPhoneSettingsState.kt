/*
 * Holds the child phone settings screen state; every field has a default, so the no-argument
 * constructor gives an empty, non-loading state.
 */
package unnamed

data class ChildPhoneSettingsState(
    val name: String = "",
    val phone: String = "",
    val mapHelper: ChildPhoneStates.MapHelper = ChildPhoneStates.MapHelper(),
    val zoneEventsState: ChildPhoneStates.ZoneEventsState = ChildPhoneStates.ZoneEventsState(),
    val lowBatteryState: ChildPhoneStates.LowBatteryState = ChildPhoneStates.LowBatteryState(),
    val isLoading: Boolean = false
)
