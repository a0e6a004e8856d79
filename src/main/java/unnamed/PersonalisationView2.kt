/*
 * View contract for a personalisation screen: URL opening, progress, messages, closing, title,
 * subtitle and code.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface PersonalisationView2 : MvpView {
    fun openUrl(url: String)
    fun hideProgress()
    fun showMessage(message: String)
    fun setProgressVisible(show: Boolean)
    fun close()
    fun showTitle(text: String)
    fun showSubtitle(text: String)
    fun showCode(code: String)

}
