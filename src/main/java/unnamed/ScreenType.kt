/*
 * Pairs screens with string keys; ONBOARDING_V3 and ONBOARDING_V4 share one key, so the key cannot
 * tell them apart.
 */
package unnamed

enum class ScreenType(val stringKey: String) {
    MENU("menu"),
    ONBOARDING_V3("onboarding"),
    ONBOARDING_V4("onboarding"),
    CHILD_DASHBOARD("child_dashboard"),
    CHILD_DASHBOARD_UNUSED("child_dashboard_unused"),
    CHILD_DASHBOARD_USED("child_dashboard_used"),
    SUCCESS_CASE("success_case"),
    FAMILY("function_family")
}
