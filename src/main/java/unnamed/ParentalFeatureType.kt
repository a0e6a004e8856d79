/*
 * Pairs each parental feature with the string code held in value. Several codes differ from the
 * lower-cased constant name, such as EMERGENCY_CONTACTS, MINUTES_REWARD and both GEO_REPORT
 * entries, so the name cannot stand in for value.
 */
package unnamed

enum class ParentalFeatureType(val value: String) {
    INVITE_FAMILY("invite_family"),
    INVITE_SHARING("invite_sharing"),
    CHILD_PIN_FAMILY("child_pin_family"),
    CHILD_PIN_GEO_SHARING("child_pin_geo_sharing"),
    FUNCTION_USE_FAMILY("function_use_family"),
    FUNCTION_USE_SHARING("function_use_sharing"),
    CHILD_ROUTE("child_route"),
    GEO_CARD_GEO_SHARING("geo_card_geo_sharing"),
    EMERGENCY_CONTACTS("invite_emergency_contacts"),
    CONNECT_CHILD("connect_child"),
    RECONNECT_CHILD("reconnect_child"),
    MINUTES_REWARD("share_for_minutes_reward"),
    GEO_REPORT_STEPS("child_steps_report"),
    GEO_REPORT_TRANSPORT("child_transport_report")
}
