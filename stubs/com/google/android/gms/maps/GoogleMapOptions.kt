// Stand-in for Google Play services maps (not served by a registry here; the SDK is a renderer):
// the options a map view is built with, only the members the app sets.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition

class GoogleMapOptions {
    var liteMode: Boolean = false
        private set
    var backgroundColor: Int? = null
        private set
    var camera: CameraPosition? = null
        private set

    fun liteMode(enabled: Boolean): GoogleMapOptions = apply { liteMode = enabled }

    fun backgroundColor(color: Int?): GoogleMapOptions = apply { backgroundColor = color }

    fun camera(position: CameraPosition?): GoogleMapOptions = apply { camera = position }
}
