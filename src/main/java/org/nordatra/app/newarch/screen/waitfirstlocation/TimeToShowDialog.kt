/*
 * Lists the timed steps of a wait-for-first-location screen, each pairing a delay value with an
 * analytics event name and an optional title string resource.
 */
package org.nordatra.app.newarch.screen.waitfirstlocation

import org.nordatra.app.R

/**
 * Entries are declared in ascending time order, so ordinal order matches time order.
 */
enum class TimeToShowDialog(
    val time: Long,
    val analytic: String,
    val pingoTitle: Int?,
) {
    FirstDialog(
        time = 3L,
        analytic = "pingo_screen_load_geo_shown_10",
        pingoTitle = R.string.awiat_first_child_location_dialog_1
    ),
    SecondDialog(
        time = 10L,
        analytic = "pingo_screen_load_geo_shown_20",
        pingoTitle = R.string.awiat_first_child_location_dialog_2
    ),
    ThirdDialog(
        time = 20L,
        analytic = "pingo_screen_load_geo_shown_30",
        pingoTitle = R.string.awiat_first_child_location_dialog_3
    ),
    FourDialog(
        time = 30L,
        analytic = "pingo_screen_load_geo_shown_40",
        pingoTitle = R.string.awiat_first_child_location_dialog_4
    ),
    /**
     * The last step has no title resource, so pingoTitle is null.
     */
    FifthDialog(
        time = 40L,
        analytic = "pingo_screen_load_geo_failed_shown",
        pingoTitle = null
    )

}
