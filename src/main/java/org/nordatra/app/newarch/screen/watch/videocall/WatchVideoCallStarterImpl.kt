/*
 * Starts a watch video call from an activity. If the child record has no parent name, it shows a
 * name dialog, sends the entered name to the server, refreshes the children and then continues;
 * otherwise it goes straight to the call flow. The call flow tracks an event and, from the audio
 * and camera permission state, opens screen 86, dialog 22 or dialog 21. The activity is kept only
 * through a weak reference set by start, so start must run first, and later steps return silently
 * once that activity is gone.
 */
package org.nordatra.app.newarch.screen.watch.videocall

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.errors.ServerException
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.network.APIResult
import org.nordatra.strings.R
import unnamed.ChildRepository2
import unnamed.PermissionsHelper
import unnamed.SetParentNameRequest
import unnamed.WatchVideoCallStarter

class WatchVideoCallStarterImpl(
    private val context: Context,
    private val childrenInteractor: ChildrenInteractor,
    private val childrenUtils: ChildRepository2,
    private val analytics: AnalyticsTracker,
    private val navigatorHolder: NavigatorHolder,
    private val preferences: Preferences,
) : WatchVideoCallStarter {

    /**
     * Replaced on each start; every later step reads it and stops when it is null or cleared.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    override fun start(activity: FragmentActivity) {
        activityRef = WeakReference(activity)
        val parentName = childrenUtils.getChild().parentName
        // Both a null and an empty parent name take the dialog path.
        if (parentName.isNullOrEmpty()) {
            showInputNameDialog()
        } else {
            openWatchVideoCallScreen()
        }
    }

    private fun showInputNameDialog() {
        val activity = activityRef?.get() ?: return
        // The listener is registered before the dialog is shown and is tied to the activity's
        // lifecycle, so results arrive only while it is started and the listener is dropped when
        // it is destroyed.
        activity.supportFragmentManager.setFragmentResultListener(
            "INPUTNAMEDIALOG_REQUESTKEY", activity
        ) { key, result -> onInputNameResult(activity, key, result) }
        InputNameDialog.show(activity.supportFragmentManager)
    }

    private fun onInputNameResult(activity: FragmentActivity, requestKey: String, result: Bundle) {
        // The name is read under the request key itself; a missing value becomes an empty name and
        // is still sent.
        val name: String = result.getString(requestKey).orEmpty()
        startCallWithName(activity, name)
    }

    private fun startCallWithName(activity: FragmentActivity, name: String) {
        // The coroutine runs in the activity's scope and is cancelled when the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            try {
                val parentNameResponse = sendParentName(name)
                // Success is code 0 (the request gives back no data). Any other response shows the
                // generic error.
                if (parentNameResponse.isSuccess()) {
                    // If forceUpdate throws, the catch below shows a toast and the call flow is
                    // not opened.
                    childrenInteractor.forceUpdate()
                    openWatchVideoCallScreen()
                } else {
                    showErrorToast(context.getString(R.string.app_error_common))
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation, such as the activity being destroyed, is not
                // shown as an error toast.
                throw e
            } catch (t: Throwable) {
                showErrorToast(t.getErrorMessage())
            }
        }
    }

    private suspend fun sendParentName(name: String): APIResult<Void> =
        withContext(Dispatchers.IO) {
            // execute runs on the IO dispatcher, off the main thread, and pairs the child's name
            // with the entered parent name.
            SetParentNameRequest(childrenUtils.getName(), name).execute()
        }

    private fun openWatchVideoCallScreen() {
        val activity = activityRef?.get() ?: return
        analytics.track(AnalyticsEvent.Empty("video_call_button"))
        val deniedForever = isPermissionDeniedForever(activity, Manifest.permission.RECORD_AUDIO) ||
            isPermissionDeniedForever(activity, Manifest.permission.CAMERA)
        val permissionsRequested = preferences.isAskedWatchPermissions()
        val hasAudio = PermissionsHelper.isGranted(context, Manifest.permission.RECORD_AUDIO)
        val hasCamera = PermissionsHelper.isGranted(context, Manifest.permission.CAMERA)
        // Order matters: the granted case is checked first. For example, with audio granted and
        // camera never asked, the rationale is false, so deniedForever is true; yet while the
        // stored flag says permissions were not asked, the else branch shows dialog 21, not 22.
        when {
            hasAudio && hasCamera -> {
                showPermissionDialog(activity)
            }

            deniedForever && permissionsRequested -> {
                analytics.track(AnalyticsEvent.Empty("permission_for_video_call_settings"))
                // With no navigator nothing is shown, though the settings event has already been
                // tracked.
                val navigator = navigatorHolder.navigator ?: return
                navigator.showDialog(22)
            }

            else -> {
                val navigator = navigatorHolder.navigator ?: return
                navigator.showDialog(21)
            }
        }
    }

    // Not granted and no rationale to show: denied for good once it has been asked.
    private fun isPermissionDeniedForever(activity: FragmentActivity, permission: String): Boolean =
        !PermissionsHelper.isGranted(activity, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    private fun showPermissionDialog(activity: FragmentActivity) {
        BackwardCompatibilityUtils.showScreen(activity, 86)
    }

    private fun showErrorToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * A ServerException's own message is preferred, with a null message falling back to the common
     * text; the three connection exceptions map to the network text.
     */
    private fun Throwable.getErrorMessage(): String =
        when (this) {
            is ServerException -> errorMessage ?: context.getString(R.string.app_error_common)
            is ConnectException,
            is SocketTimeoutException,
            is UnknownHostException -> context.getString(R.string.app_error_network)

            else -> context.getString(R.string.app_error_common)
        }

    companion object
}
