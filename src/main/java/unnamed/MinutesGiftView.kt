package unnamed

import org.nordatra.base.mvp.MvpView

/** The free-minutes banner of the sound screen (MinutesGiftFragment). */
interface MinutesGiftView : MvpView {
    /** The banner offers minutes for rating the app. */
    fun showLoading()
    /** No gift to offer: the banner hides. */
    fun hideLoading()
    /** A gift to offer: the banner shows. */
    fun showEmpty()
    /** The banner offers minutes for sharing the app. */
    fun showContent()
}
