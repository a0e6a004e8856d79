/*
 * MVP view that a presenter tells to close, or to submit a name with boy and girl flags.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface ProfileDialog : MvpView {

    fun close()

    fun submitProfile(name: String, isBoy: Boolean, isGirl: Boolean)
}
