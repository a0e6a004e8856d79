/*
 * Three fixed states: SOS subscription active, inactive, or unknown.
 */
package unnamed

sealed class SosSubscriptionState {
    object SosStateActive : SosSubscriptionState()
    object SosStateInactive : SosSubscriptionState()
    object SosStateUnknown : SosSubscriptionState()
}
