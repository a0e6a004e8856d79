/*
 * Reports whether the app holds location, microphone and background location permissions, and
 * whether location providers are off. Every permission check goes through hasSelfPermission, which
 * treats any failure as not granted.
 */
package org.nordatra.app.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import org.nordatra.app.geo.GeoUtils;

public class PermissionsUtils {

    public static boolean isFineLocationAccessible(Context context) {
        return hasSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isCoarseLocationAccessible(Context context) {
        return hasSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static boolean isBackgroundLocationAccessible(Context context) {
        // Before Android 10 (API 29) background location has no separate permission, so it counts
        // as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return hasSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        return true;
    }

    public static boolean isMicAccessible(Context context) {
        return hasSelfPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isLocationDisabled(Context context) {
        // True when either the network check or the GPS check reports disabled, not only when both
        // do.
        return (GeoUtils.isNetworkLocationDisabledIfExist(context) || GeoUtils.isGPSLocationDisabledIfExist(context));
    }

    private static boolean hasSelfPermission(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            KotlinUtilsKt.logToFabric(e);
            return false;
        }
    }

}
