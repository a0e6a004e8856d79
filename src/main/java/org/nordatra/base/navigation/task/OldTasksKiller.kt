/*
 * Finishes and removes every other task of this app when a new activity is created, keeping only
 * the task that holds that activity. Activities and task bases whose class name contains one of
 * the protected package strings are left alone: such an activity triggers nothing, and such a task
 * is never removed.
 */
package org.nordatra.base.navigation.task

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import org.koin.ext.getFullName

internal class OldTasksKiller(private val context: Context) {

    fun onNewActivityCreated(activity: Activity) {
        if (invulnerablePackages.any { activity::class.getFullName().contains(it) }) return

        removeAllTasksExcept(activity.taskId)
    }

    private fun removeAllTasksExcept(exceptTaskId: Int) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        activityManager.appTasks
            .forEach { task ->
                if (task.getTaskId() != exceptTaskId && task.isInvulnerableTask()) task.finishAndRemoveTask()
            }
    }

    // True when the task's base activity belongs to none of the protected packages
    private fun ActivityManager.AppTask.isInvulnerableTask(): Boolean =
        invulnerablePackages.none { (taskInfo.baseActivity?.className ?: "").contains(it) }

    /**
     * Before Android Q the task ID is read from persistentId; from Q on, taskInfo.taskId is used.
     */
    private fun ActivityManager.AppTask.getTaskId(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) this.taskInfo.taskId
        else this.taskInfo.persistentId

    companion object {
        private val invulnerablePackages = listOf("com.chuckerteam", "io.intercom")
    }
}
