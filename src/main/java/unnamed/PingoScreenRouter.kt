/*
 * View contract: open a screen for an optional child id, or close.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface PingoScreenRouter: MvpView {
    fun openScreen(childId: String?, screenName: SoundType)
    fun close()
}
