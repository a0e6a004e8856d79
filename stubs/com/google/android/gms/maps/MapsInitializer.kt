// Stand-in for Google Play services maps (not served by a registry here): only the members the app calls.
package com.google.android.gms.maps

import android.content.Context

object MapsInitializer {
    @JvmStatic
    fun initialize(context: Context): Int = 0

    /** The renderer asked for is the one reported, at once. */
    @JvmStatic
    fun initialize(context: Context, preferredRenderer: Renderer?, callback: OnMapsSdkInitializedCallback?): Int {
        callback?.onMapsSdkInitialized(preferredRenderer ?: Renderer.LEGACY)
        return 0
    }

    enum class Renderer { LEGACY, LATEST }
}

fun interface OnMapsSdkInitializedCallback {
    fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer)
}
