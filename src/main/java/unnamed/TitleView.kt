/*
 * MVP view contract for a screen that can display a title string.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface TitleView : MvpView {
    fun showTitle(title: String)
}
