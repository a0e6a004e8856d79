// Stand-in for Google Play services' ConnectionResult (com.google.android.gms:play-services-basement).
package com.google.android.gms.common

object ConnectionResult {
    const val SUCCESS = 0
    const val SERVICE_MISSING = 1
}
