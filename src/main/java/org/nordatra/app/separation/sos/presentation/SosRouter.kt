/*
 * Decides how SOS screens reach the user and manages this app's task stack around them. showSos
 * starts SosActivity in a fresh task after removing any earlier SOS task, and showSosCancelled
 * shows a dialog; each returns whether it showed anything, so the caller can fall back to a
 * notification. onSosActivityCreated shows SosFragment and then removes every task except the SOS
 * one. The exit paths (show on map, turn off, timeout) remove all tasks and start the launcher
 * intent in a new task.
 */
package org.nordatra.app.separation.sos.presentation

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import org.nordatra.app.separation.sos.presentation.cancel.SosCancelledFragment
import org.nordatra.app.separation.sos.presentation.main.SosFragment
import org.nordatra.base.navigation.LauncherIntentProvider
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.utils.ForegroundSessionProvider
import org.nordatra.base.utils.ext.isActivityLaunchPossible

class SosRouter(
    private val navigatorHolder: NavigatorHolder,
    private val context: Context,
    private val foregroundSessionProvider: ForegroundSessionProvider,
    private val launcherIntentProvider: LauncherIntentProvider,
    private val sosNotificationSoundManager: SosNotificationSoundManager
) : SosStarter {
    
    /**
     * Reopens the screen only while the sound manager's playing flag is set; the result of showSos
     * is not used here.
     */
    override fun showSosIfAlertOn(childId: String) {
        if (sosNotificationSoundManager.isPlaying()) {
            showSos(childId)
        }
    }
    
    override fun showSos(childId: String): Boolean {
        // Either condition is enough: being in the foreground launches the screen even when
        // isActivityLaunchPossible is false.
        val isNeedToBeInstantlyLaunched =
            foregroundSessionProvider.isForeground() || context.isActivityLaunchPossible()
        if (isNeedToBeInstantlyLaunched) {
            // Removing the old SOS task first leaves a single SosActivity task, which carries the
            // new childId.
            removeSosTask()
            val activity = Intent(context, SosActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("childId", childId)
            }
            context.startActivity(activity)
        }
        
        return isNeedToBeInstantlyLaunched
    }
    
    override fun showSosCancelled(childId: String): Boolean {
        val isNeedToBeInstantlyLaunched =
            foregroundSessionProvider.isForeground() && !isScreenLocked() && navigatorHolder.navigator != null
        if (isNeedToBeInstantlyLaunched) {
            navigatorHolder.navigator?.showDialog(SosCancelledFragment.newInstance(childId))
        }
        return isNeedToBeInstantlyLaunched
    }
    
    fun onShowOnMap(childId: String) {
        // This also removes the SOS task, so the map opens with only the launcher task left.
        removeAllTasks()
        val launch = launcherIntentProvider.getIntent().apply {
            putExtra("EXTRA_CHILD", childId)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(launch)
    }
    
    fun onTurnOffSos() {
        relaunchApp()
    }
    
    fun onAlertTimeout() {
        relaunchApp()
    }
    
    private fun relaunchApp() {
        removeAllTasks()
        val launch = launcherIntentProvider.getIntent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(launch)
    }
    
    fun onSosActivityCreated(childId: String) {
        navigatorHolder.navigator?.showScreen(SosFragment.newInstance(childId))
        // The fragment is shown before the other tasks are removed.
        removeAllTasksExceptSosTask()
    }
    
    private fun removeAllTasks() {
        removeTasks { true }
    }
    
    private fun removeAllTasksExceptSosTask() {
        removeTasks {
            // A base intent without a component gives a null class name, so such tasks are removed
            // here but kept by removeSosTask.
            it.taskInfo.baseIntent.component?.className != SosActivity::class.java.name
        }
    }
    
    private fun removeSosTask() {
        removeTasks {
            it.taskInfo.baseIntent.component?.className == SosActivity::class.java.name
        }
    }
    
    private fun removeTasks(predicate: (ActivityManager.AppTask) -> Boolean) {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .appTasks
            .forEach {
                if (predicate(it)) {
                    it.finishAndRemoveTask()
                }
            }
    }
    
    private fun isScreenLocked(): Boolean {
        return (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
            .isKeyguardLocked
    }
}
