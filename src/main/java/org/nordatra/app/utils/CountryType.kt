package org.nordatra.app.utils

/** A country the app checks the user against, by its two-letter code. */
enum class CountryType(val code: String) {
    UnitedStates("US"),
}
