/*
 * Reports camera permission: below Android M it always returns true, otherwise it asks the context
 * whether CAMERA is granted.
 */
package org.nordatra.app.newarch.data.provider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class PermissionProvider(private val context: Context) {
    fun isHasCameraPermission(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
