package unnamed

import org.nordatra.base.mvp.MvpView

/** The MTS web sign-in screen: shows the sign-in page the presenter fetched. */
interface MtsWebSsoView : MvpView {
    fun loadUrl(url: String)
}
