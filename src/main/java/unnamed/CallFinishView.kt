package unnamed

import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Child

/** The sheet after the parent's call to the child: its two offers, listening and the loud signal. */
interface CallFinishView : MvpView {
    /** Closes the sheet into the loud signal for [child]. */
    fun closeForChild(child: Child)

    /** Opens what lets the parent hear [child]: the sound around a phone, a watch's call back. */
    fun openChildApp(child: Child)

    fun hidePrimaryAction()

    fun hideSecondaryAction()
}
