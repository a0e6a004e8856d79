package org.nordatra.app

/** The map the app shows until the user picks one: Google's (MapProvider's key). */
val App.Companion.defaultMapType: String
    get() = "MAP_GOOGLE"
