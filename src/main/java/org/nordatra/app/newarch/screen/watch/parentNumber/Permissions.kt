/*
 * Permission helpers for fragments. checkRequestPermissionResult chooses between already granted,
 * showing a rationale, or launching the system request, and checkPermissionResult reads the grant
 * array the fragment receives afterwards. The first-time flags in Preferences are shared state
 * that each check updates.
 */
package org.nordatra.app.newarch.screen.watch.parentNumber

import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import org.nordatra.app.newarch.service.Preferences

fun Fragment.checkRequestPermissionResult(
    preferences: Preferences,
    vararg permissions: String
): RequestPermissionResult {
    val res: RequestPermissionResult

    // Granted is checked first, so the first-time flags are only touched when at least one
    // permission is missing.
    res = if (isPermissionsGranted(requireActivity(), *permissions))
        RequestPermissionResult.AlreadyGranted
    else if (isShouldShowExplanationDialog(requireActivity(), preferences, *permissions))
        RequestPermissionResult.ShowRationale
    else {
        // The result comes back to the fragment's permission callback under request code 400.
        requestPermissions(permissions, 400)
        RequestPermissionResult.RequestingNow
    }

    return res
}

private fun isPermissionsGranted(activity: Activity, vararg permissions: String): Boolean {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(
                activity,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
    }

    return true
}

private fun isShouldShowExplanationDialog(
    activity: Activity,
    preferences: Preferences,
    vararg permissions: String
): Boolean {
    val permissionRequestedFirstTime = mutableListOf<String>()
    for (permission in permissions) {
        val isFirstTime = preferences.isRequestedFirstTime(permission)
        // Every permission is marked as no longer first-time before the decision, so a later call
        // sees none as first-time.
        preferences.setIsRequestedFirstTime(permission, false)

        if (isFirstTime) {
            permissionRequestedFirstTime.add(permission)
        }
    }

    // True only when no permission was first-time and the system reports no rationale for any of
    // them, while any first-time permission gives false and leads to the system request.
    return if (permissionRequestedFirstTime.isEmpty()) {
        permissions.firstOrNull { permission ->
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        } == null
    } else {
        false
    }
}

fun checkPermissionResult(grantResults: IntArray): PermissionResult {
    val res: PermissionResult

    // An empty array, which Android delivers when a request is interrupted, counts as Denied, as
    // does any single denial.
    res = if (grantResults.isNotEmpty()) {
        if (grantResults.filter { it == PackageManager.PERMISSION_DENIED }.isNotEmpty())
            PermissionResult.Denied
        else
            PermissionResult.Granted
    } else {
        PermissionResult.Denied
    }

    return res
}
