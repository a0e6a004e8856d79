package unnamed

import org.nordatra.base.mvp.MvpView

internal interface ResourceCloser : MvpView {
    /**
     * Adds close() to MvpView; callers decide when it runs.
     */
    fun close()
}
