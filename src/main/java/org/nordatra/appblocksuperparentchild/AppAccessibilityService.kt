/*
 * Routes accessibility events to an AccessibilityEventHandler while ServiceConfig reports enabled,
 * and keeps AppBlocker told whether the service is connected. A static instance is set in onCreate
 * and cleared in onDestroy, so getInstance returns null while no service is live. On creation, a
 * background coroutine calls blocker.block() through retryWithDelay whenever the blocker is
 * active.
 */
package org.nordatra.appblocksuperparentchild

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import unnamed.AccessibilityEventHandler
import unnamed.AppBlocker
import unnamed.ServiceConfig
import unnamed.backgroundContext
import unnamed.retryWithDelay

class AppAccessibilityService : AccessibilityService() {

    companion object {

        private var instance: AppAccessibilityService? = null

        fun getInstance(): AppAccessibilityService? {
            return instance
        }
    }

    private val eventHandler: AccessibilityEventHandler = AccessibilityEventHandler()

    private val config: ServiceConfig by inject()
    private val blocker: AppBlocker by inject()

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        // The enabled check runs on every event, so turning the config off stops handling without
        // restarting the service.
        if (config.isEnabled()) {
            eventHandler.handleEvent(event)
        }
    }

    override fun onInterrupt() {

    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    override fun onCreate() {
        super.onCreate()

        instance = this

        if (config.isEnabled()) {
            eventHandler.start(this)
        }

        // Uncaught coroutine errors are ignored
        CoroutineScope(backgroundContext() + CoroutineExceptionHandler { _, _ -> }).launch {
            var delay = 2
            retryWithDelay(
                    retries = Int.MAX_VALUE,
                    delay = 2 * 30_000L,
                    onError = { delay *= delay }
            ) {
                if (blocker.isActive()) {
                    blocker.block()
                }
            }
        }
    }

    override fun onServiceConnected() {
        blocker.setConnected(true)
        super.onServiceConnected()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Stops the handler only under the same enabled check that onCreate uses to start it.
        if (config.isEnabled()) {
            eventHandler.stop()
        }
        blocker.setConnected(false)

        return super.onUnbind(intent)
    }

}
