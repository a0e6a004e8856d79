package org.nordatra.base.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.nordatra.base.mvp.main_activity.MainActivity
import unnamed.BaseArgs

/**
 * Opens a screen or dialog by its number from outside a screen host: starts the host activity
 * (MainActivity or one of its kind), which shows it from the intent.
 */
object BackwardCompatibilityUtils {

    @JvmStatic
    @JvmOverloads
    fun showScreen(
        context: Context,
        screenId: Int,
        arguments: BaseArgs? = null,
        activityClass: Class<out Activity> = MainActivity::class.java,
        bundle: Bundle? = null
    ) {
        val intent = Intent(context, activityClass)
            .putExtra(MainActivity.BUNDLE_SCREEN_ID, screenId)
            .putExtra(MainActivity.BUNDLE_ARGUMENTS, arguments ?: Arguments())
        bundle?.let { intent.putExtras(it) }
        start(context, intent, null, false)
    }

    /**
     * requestCode, when given, starts the host for a result; isNewTask starts it in a task of its own.
     */
    @JvmStatic
    @JvmOverloads
    fun showDialog(
        context: Context,
        dialogId: Int,
        arguments: BaseArgs? = null,
        activityClass: Class<out Activity> = MainActivity::class.java,
        requestCode: Int? = null,
        isNewTask: Boolean = false
    ) {
        val intent = Intent(context, activityClass)
            .putExtra(MainActivity.BUNDLE_DIALOG_ID, dialogId)
            .putExtra(MainActivity.BUNDLE_ARGUMENTS, arguments ?: Arguments())
        start(context, intent, requestCode, isNewTask)
    }

    private fun start(context: Context, intent: Intent, requestCode: Int?, isNewTask: Boolean) {
        if (isNewTask || context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (requestCode != null && context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent)
        }
    }
}
