package org.nordatra.app

import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.backendstub.BackendStubServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * Starts the app as Android does: App with its Koin graph against the local backend stand-in, then the
 * launcher activity from the launcher's intent, on a phone with the store's services or, with
 * [playServices] false, without them; [beforeLaunch] gives the stand-in what it holds before the launcher asks.
 */
class LauncherStart(playServices: Boolean = true, beforeLaunch: (BackendStubServer) -> Unit = {}) : AutoCloseable {
    val server = BackendStubServer().start().apply { useAsApiHost(); beforeLaunch(this) }
    val app = RuntimeEnvironment.getApplication() as App
    val controller: ActivityController<LauncherActivity>

    init {
        restartApp(app) {
            if (playServices) {
                shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
            }
        }
        // Frames come as the clock runs, as on a screen; the splash animation then plays in time.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        controller = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
    }

    val activity: LauncherActivity get() = controller.get()

    /** Runs the main thread for [millis], its clock keeping pace with the app's background threads. */
    fun runFor(millis: Long) {
        repeat((millis / 50).toInt()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** The activity the launcher opens next, once it does (within [maxMillis]), or null. */
    fun nextScreen(maxMillis: Long = 60_000): String? {
        val shadow = shadowOf(activity)
        repeat((maxMillis / 500).toInt()) {
            shadow.peekNextStartedActivity()?.let { return it.component?.className }
            runFor(500)
        }
        return null
    }

    /** The shown views of [shown] (the launcher unless told), one a line, indented by depth: class, id and text. */
    fun describe(shown: android.app.Activity = activity): String =
        StringBuilder().also { describe(shown.window.decorView, 0, it) }.toString()

    private fun describe(view: View, depth: Int, out: StringBuilder) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        out.append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (id != null) out.append(" #").append(id)
        if (text != null) out.append(" \"").append(text).append('"')
        out.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1, out)
    }

    /** Saves the screen as a PNG. */
    fun saveScreenshot(file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    override fun close() {
        controller.pause().stop().destroy()
        finishLeftoverWork()
        server.close()
        stopTestKoin()
    }
}
