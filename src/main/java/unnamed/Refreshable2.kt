package unnamed

import org.nordatra.base.mvp.MvpView

/**
 * A MvpView that can be asked to reload its content.
 */
interface Refreshable2: MvpView {
    fun refresh()
}
