package org.nordatra.app.newarch.screen.firstsession

import unnamed.CorrectLocationView
import unnamed.MvpView

interface FirstSessionView : MvpView<CorrectLocationView> {

    /**
     * If the argument is left out, the click is treated as coming from the first stage.
     */
    fun onNewPlacementsMapZoomClick(isFromFirstStage: Boolean = true)
}
