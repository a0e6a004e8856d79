package unnamed

interface CountdownListener : BaseView {

    /**
     * Remaining time is split into minutes and seconds.
     */
    fun onCountdown(min: Int, sec: Int)
    fun onFinished()
}
