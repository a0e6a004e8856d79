package unnamed

interface ReferrerCallback {
    /**
     * Receives the referrer string as its single argument.
     */
    fun onReferrerReceived(referer: String)
}
