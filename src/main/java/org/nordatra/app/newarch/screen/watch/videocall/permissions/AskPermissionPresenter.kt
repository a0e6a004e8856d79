/*
 * Asks for microphone and camera access before an outgoing call, reports the outcome of each
 * permission that was missing to analytics, then opens the call or closes the screen.
 * askPermissions has to run before onPermissionResult, because it sets the two tracking flags that
 * the result handler reads.
 */
package org.nordatra.app.newarch.screen.watch.videocall.permissions

import android.Manifest

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.permissions.PermissionStatus
import unnamed.PermissionsHelper
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class AskPermissionPresenter(
    private val preferences: Preferences,
    dependency: BasePresenterDependency
) : BasePresenter<AskPermissionContract.View>(dependency), AskPermissionContract.Presenter {

    /**
     * Reset on each askPermissions call and set to true only for a permission that was not granted
     * before asking, so permissions that were already granted produce no analytics event.
     */
    private var shouldTrackVideo = false
    private var shouldTrackAudio = false

    override fun askPermissions() {
        shouldTrackVideo = false
        shouldTrackAudio = false

        val isAudioGranted = PermissionsHelper.isGranted(context, Manifest.permission.RECORD_AUDIO)
        val isCameraGranted = PermissionsHelper.isGranted(context, Manifest.permission.CAMERA)

        if (!isAudioGranted) shouldTrackAudio = true
        if (!isCameraGranted) shouldTrackVideo = true

        // Both permissions are requested every time; only the flags above decide which outcomes
        // are tracked.
        view?.requestPermissions(
            listOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
            )
        )
    }

    override fun onPermissionResult(status: Map<String, PermissionStatus>) {
        preferences.setAskedWatchPermissions()

        // An empty map counts as all granted, so it leads to openOutgoingCall.
        val isAllGranted = status.values.all { it == PermissionStatus.GRANTED }
        val isAnyPermanentlyDenied = status.entries.any { it.value == PermissionStatus.PERMANENTLY_DENIED }

        if (shouldTrackAudio) {
            val audioGranted = (status[Manifest.permission.RECORD_AUDIO] == PermissionStatus.GRANTED)
            analytics.track(AnalyticsEvent.Map("permission_for_microphone", generateParams(audioGranted)))
        }
        if (shouldTrackVideo) {
            val videoGranted = (status[Manifest.permission.CAMERA] == PermissionStatus.GRANTED)
            analytics.track(AnalyticsEvent.Map("permission_for_video_camera", generateParams(videoGranted)))
        }

        // Any entry other than GRANTED closes the screen; for example, a granted microphone with a
        // denied camera closes it.
        if (isAllGranted) {
            view?.openOutgoingCall()
        } else {
            view?.close()
        }
    }

    private fun generateParams(allow: Boolean): Map<String, String> {
        return mapOf(
            "permission" to if (allow) "allow" else "deny"
        )
    }
}
