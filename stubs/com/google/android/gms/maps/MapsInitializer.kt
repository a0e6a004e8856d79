// Stand-in for Google Play services maps (not served by a registry here): only the members the app calls.
package com.google.android.gms.maps

import android.content.Context

object MapsInitializer {
    @JvmStatic
    fun initialize(context: Context): Int = 0
}
