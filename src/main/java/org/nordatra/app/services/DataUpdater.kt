/*
 * Throttles and serializes refreshes of the signed-in user's data. Refreshes start on each
 * emission of the children stream after start(), or when callers use updateIfNeed, which is
 * skipped if a run began within the last 30 seconds, or forceUpdate, which is never skipped. All
 * refresh work runs on one single-thread executor, so runs happen one at a time in submission
 * order, and the start time of the latest run is shared through an AtomicLong. A successful reload
 * applies the user settings and starts an async config reload. A null reload clears the user and
 * marks the push token as not sent.
 */
package org.nordatra.app.services

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import org.nordatra.app.classes.UserSettingsSetter
import org.nordatra.auth.UserManager
import unnamed.ConfigSource
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.pushes.PushTokenProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object DataUpdater: KoinComponent {
    private const val FULL_UPDATE_PERIOD_MS = 30000L

    private val childrenInteractor: ChildrenInteractor by inject()
    private val pushTokenProvider: PushTokenProvider by inject()
    private val configUpdater: ConfigSource by inject()
    private val userManager: UserManager by inject()

    private var lastFullUpdate = AtomicLong()

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Each call adds another subscription, so calling this twice makes every emission trigger two
     * checks.
     */
    fun start() {
        childrenInteractor.observe().subscribe {
            updateIfNeed("childrenUpdate")
        }
    }

    fun updateIfNeed(reason: String) {
        // The timestamp is set only when a queued task begins, so several calls made before that
        // all pass this check and each enqueue a run. It starts at 0, so the first call always
        // passes.
        if (System.currentTimeMillis() - lastFullUpdate.get() > FULL_UPDATE_PERIOD_MS) {
            doUpdate(reason)
        }
    }

    fun forceUpdate(reason: String) {
        doUpdate(reason)
    }

    private fun doUpdate(reason: String) {
        executor.execute {
            lastFullUpdate.set(System.currentTimeMillis())
            // When no user is held, the task only records the time and does nothing else.
            userManager.user?.let {
                val user = userManager.reloadUserData(reason)
                if (user == null) {
                    resetUser()
                    return@execute
                }
                UserSettingsSetter.setUserSettings(user)
                configUpdater.reloadConfigAsync()
            }
        }
    }

    private fun resetUser() {
        userManager.updateUserData(null, "unknown")
        pushTokenProvider.setTokenSent(false)
    }

}
