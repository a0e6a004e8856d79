package org.nordatra.app.views.map.google

/** What the Google map shows: its satellite or map view, or no base map under the OSM or 2GIS tiles. */
enum class GoogleMapStyle {
    SATELLITE,
    MAP,
    OPEN_STREET_MAP,
    TWOGIS,
}
