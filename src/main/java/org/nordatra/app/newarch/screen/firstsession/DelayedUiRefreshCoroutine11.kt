/*
 * After a 300 ms pause, tells the attached view to show the settings prompt and then send-success.
 */
package org.nordatra.app.newarch.screen.firstsession

import kotlinx.coroutines.delay

suspend fun FirstSessionPresenter.delayedUiRefreshCoroutine11() {
        delay(300)
        correctLocationView?.showSettingsPrompt()
        correctLocationView?.showSendSuccess()
    }
