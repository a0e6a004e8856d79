package org.nordatra.app

import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Before each test (a Robolectric plugin, named in META-INF/services): Compose's main dispatcher lives as long as
 * the process, but Robolectric empties the main looper and the choreographer between tests, and with them the turn
 * the dispatcher had posted; still marked as posted, it would run nothing again (no recomposition after a click in
 * a later test). Its marks are cleared, so that its next task posts a turn again (Robolectric empties the looper
 * once more after this, so none is posted here), and so are the earlier tests' waiting tasks and frame callbacks
 * (else an endless animation left by an earlier test asks for frame after frame and the looper never idles).
 */
class ComposeMainDispatcherReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val type = AndroidUiDispatcher::class.java
        val main = type.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
        if (!main.isInitialized()) return
        val dispatcher = (main.value as CoroutineContext)[ContinuationInterceptor] as AndroidUiDispatcher
        synchronized(type.getDeclaredField("lock").apply { isAccessible = true }.get(dispatcher)) {
            for (mark in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
                type.getDeclaredField(mark).apply { isAccessible = true }.setBoolean(dispatcher, false)
            }
            (type.getDeclaredField("toRunTrampolined").apply { isAccessible = true }.get(dispatcher) as MutableCollection<*>).clear()
            (type.getDeclaredField("toRunOnFrame").apply { isAccessible = true }.get(dispatcher) as MutableList<*>).clear()
        }
    }
}
