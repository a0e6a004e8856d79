/*
 * MVP view callbacks for a countdown: a minute-and-second tick and a finish signal.
 */
package unnamed

import org.nordatra.base.mvp.MvpView

interface CountdownListener : MvpView {

    fun onCountdown(min: Int, sec: Int)
    fun onFinished()
}
