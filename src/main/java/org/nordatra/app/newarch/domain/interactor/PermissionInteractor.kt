/*
 * Answers the camera permission check by delegating straight to PermissionProvider.
 */
package org.nordatra.app.newarch.domain.interactor

import org.nordatra.app.newarch.data.provider.PermissionProvider

class PermissionInteractor(
    private val permissionProvider: PermissionProvider
) {

    fun isHasCameraPermission(): Boolean {
        return permissionProvider.isHasCameraPermission()
    }

}
