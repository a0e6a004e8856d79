package unnamed

import org.nordatra.base.mvp.MvpView

/** The sheet telling the parent that the child cancelled the SOS. */
interface SosCancelledView : MvpView {
    fun showTitleAndDescription(title: String, description: String)
}
