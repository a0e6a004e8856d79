/*
 * MVP view that a presenter asks to open a given URL.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface UrlListener: MvpView {

    fun openUrl(url: String)
}
