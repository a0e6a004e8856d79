package org.nordatra.app

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Play services' availability check on the test phone. The real check also verifies the services' signing
 * certificate, which no package installed under Robolectric carries, and Robolectric's own shadow for it
 * (shadows-playservices) ends at 4.13 and does not load under 4.18. Here the phone has the services when their
 * package is installed, as the real check finds them.
 */
@Implements(GoogleApiAvailability::class)
class ShadowGoogleApiAvailability {

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = try {
        context.packageManager.getPackageInfo("com.google.android.gms", 0)
        ConnectionResult.SUCCESS
    } catch (e: PackageManager.NameNotFoundException) {
        ConnectionResult.SERVICE_MISSING
    }
}
