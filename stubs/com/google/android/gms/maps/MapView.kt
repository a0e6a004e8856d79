// Stand-in for Google Play services maps (not served by a registry here; the SDK is a renderer):
// a plain view that draws no map. It hands over its GoogleMap (camera, projection and the shapes
// put on it, kept in memory) once created.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

open class MapView(context: Context, options: GoogleMapOptions) : FrameLayout(context) {

    private val map = GoogleMap(this, options)
    private var created = false
    private val pending = mutableListOf<OnMapReadyCallback>()

    init {
        options.backgroundColor?.let { setBackgroundColor(it) }
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        if (created) {
            Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
        } else {
            pending += callback
        }
    }

    fun onCreate(savedInstanceState: Bundle?) {
        if (created) return
        created = true
        val callbacks = pending.toList()
        pending.clear()
        Handler(Looper.getMainLooper()).post { callbacks.forEach { it.onMapReady(map) } }
    }

    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
    open fun onLowMemory() {}
}

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
