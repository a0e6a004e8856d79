package unnamed

import org.nordatra.base.mvp.MvpView

/**
 * Screen view that adds a close request to the MvpView contract.
 */
interface ClosableScreen : MvpView {
    fun close()
}
