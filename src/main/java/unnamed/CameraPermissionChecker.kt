/*
 * Reports whether the camera runtime permission is granted, by checking it against the given
 * context.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

class CameraPermissionChecker(private val context: Context) {

    fun isCameraPermissionGranted() = context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
