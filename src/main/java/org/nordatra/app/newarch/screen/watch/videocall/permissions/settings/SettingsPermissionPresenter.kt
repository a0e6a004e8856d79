/*
 * Opens this app's details page in the system Settings, where permissions can be changed, and then
 * closes the screen.
 */
package org.nordatra.app.newarch.screen.watch.videocall.permissions.settings

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class SettingsPermissionPresenter(
    dependency: BasePresenterDependency
) : BasePresenter<SettingsPermissionContract.View>(dependency), SettingsPermissionContract.Presenter {

    override fun openSettings() {
        val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
            .addFlags(FLAG_ACTIVITY_NEW_TASK)

        // Skips the start when no activity handles the intent, which avoids
        // ActivityNotFoundException; the view is closed in either case.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }

        view?.close()
    }
}
