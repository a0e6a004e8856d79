/*
 * Routes SOS alerts to a screen and tears down app tasks when an SOS ends. handleSosPush opens the
 * map through mapScreenStarter while the app is resumed. From the background it starts SosActivity
 * in its own task, or reports failure. Task cleanup goes through finishTasksMatching with one of
 * three predicates on each task's base activity class. Each exit path finishes tasks before
 * calling sosExitDelegate.
 */
package unnamed

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.nordatra.sos.presentation.SosActivity
import org.nordatra.sos.presentation.cancel.SosCancelledFragment
import org.nordatra.sos.presentation.withLive.map.SosWithLiveMapFragment

class SosRouter(
    private val navigatorHolder: NavigatorHolder,
    private val context: Context,
    private val foregroundSessionProvider: LifecycleStateTracker,
    private val sosNotificationSoundManager: SosNotificationSoundManager,
    private val sosExitDelegate: SosExitDelegate,
    private val childrenUtils: ChildRepository2,
    private val mapScreenStarter: ReferralLauncher,
) : SosRouterApi {

    /**
     * Queried from the system service on every read, so it gives the lock state at the moment
     * showCancelledSos checks it.
     */
    private val isKeyguardLocked: Boolean
        get() = (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
            .isKeyguardLocked

    private fun exitSos() {
        dismissSos()
    }

    private fun startSosActivity(childId: String) {
        // Removing any earlier SosActivity task first keeps a single SOS task, carrying the new
        // childId extra.
        finishSosActivityTasks()
        // start a Sos activity
        context.startActivity(Intent(context, SosActivity::class.java).apply {
            // Required when starting an activity from a context that is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("childId", childId)
        })
    }

    // close all tasks of the app
    private fun finishAllTasks() {
        finishTasksMatching(AllTasksPredicate)
    }

    // close all tasks except for the Sos
    private fun finishNonSosTasks() {
        finishTasksMatching(NotSosActivityPredicate)
    }

    private fun finishSosActivityTasks() {
        finishTasksMatching(SosActivityPredicate)
    }

    private fun finishTasksMatching(predicate: (ActivityManager.AppTask) -> Boolean) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // appTasks lists only this app's own tasks; each match is finished and removed from
        // recents.
        activityManager.appTasks.filter(predicate).forEach { task ->
            task.finishAndRemoveTask()
        }
    }

    private fun dismissSos() {
        finishAllTasks()
        sosExitDelegate.exit()
    }

    fun onSosActivityExit(isFromSosActivity: Boolean) {
        // Only exits when the call comes from SosActivity; false does nothing.
        if (isFromSosActivity) {
            dismissSos()
        }
    }

    fun exitSosForChild(childId: String) {
        finishAllTasks()
        sosExitDelegate.exitForChild(childId)
    }

    fun showSosWithLiveMap(lifecycleOwner: LifecycleOwner, childId: String) {
        lifecycleOwner.lifecycleScope.launch {
            // A call while the sound plays acts as a mute: it stops the sound and starts no new
            // listener.
            if (sosNotificationSoundManager.isSoundPlaying()) {
                sosNotificationSoundManager.stopSound()
            } else {
                // Once the sound has started, every false value from this flow calls exitSos, which finishes all tasks.
                sosNotificationSoundManager.soundPlayingFlow()
                    .dropWhile { isPlaying -> !isPlaying }
                    .filter { isPlaying -> !isPlaying }
                    .onEach { exitSos() }
                    .launchIn(this)
                // The listener is launched before playSound. For emitted values false, true,
                // false, dropWhile discards the leading false and filter discards true, so only
                // the last false calls exitSos.
                sosNotificationSoundManager.playSound()
            }
        }
        // These run right away, since launch does not wait for the sound logic; non-SOS tasks are
        // finished while the SOS task stays.
        navigatorHolder.navigator()?.showFragment(SosWithLiveMapFragment.newInstance(childId))
        finishNonSosTasks()
    }

    fun dismissSosFromBack() {
        dismissSos()
    }

    override fun handleSosPush(childId: String): Boolean {
        val resumed = foregroundSessionProvider.isResumed()
        // A missing navigator counts as the map not being shown.
        val isMapShown = navigatorHolder.navigator()?.hasScreenId(94) ?: false
        // childId is compared with the value of childrenUtils.getName().
        val isSameChild = childId == childrenUtils.getName()
        if (resumed && isMapShown && isSameChild) {
            // the map is already open and shown for the child
            return true
        }
        // Reached when resumed but the map is not shown or the child differs; the map is opened
        // with EXTRA_LIVE_SOS set to true, and the push counts as handled.
        if (resumed) {
            // there is no map at the moment or the map is still opening, the map should be started
            mapScreenStarter.openReferer(context,
                "sos_push",
                bundleOf("EXTRA_LIVE_SOS" to true),
                childId,
                true)
        } else {
            // the app is in the background, we should check if we are able to launch an activity from here
            if (hasOverlayPermission(context)) {
                startSosActivity(childId)
                return true
            }
            // false tells the caller that nothing was shown because no activity was started.
            return false
        }
        return true
    }

    override fun showCancelledSos(childId: String): Boolean {
        // don't show if the app is hidden, the screen is locked or there is no navigator
        if (foregroundSessionProvider.isResumed() &&
            !isKeyguardLocked &&
            navigatorHolder.navigator() != null) {
            // The navigator is read again here after the null check; true means the dialog was
            // requested.
            navigatorHolder.navigator()?.showDialog2(SosCancelledFragment.newInstance(childId))
            return true
        }
        return false
    }

    private object AllTasksPredicate : (ActivityManager.AppTask) -> Boolean {
        override fun invoke(task: ActivityManager.AppTask): Boolean {
            return true
        }
    }

    private object NotSosActivityPredicate : (ActivityManager.AppTask) -> Boolean {
        override fun invoke(task: ActivityManager.AppTask): Boolean {
            val baseIntent = task.taskInfo.baseIntent
            // A task whose base intent has no component counts as non-SOS, so finishNonSosTasks
            // removes it.
            return baseIntent.component?.className != SosActivity::class.java.name
        }
    }

    private object SosActivityPredicate : (ActivityManager.AppTask) -> Boolean {
        override fun invoke(task: ActivityManager.AppTask): Boolean {
            val baseIntent = task.taskInfo.baseIntent
            return baseIntent.component?.className == SosActivity::class.java.name
        }
    }
}
