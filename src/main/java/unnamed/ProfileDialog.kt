package unnamed

interface ProfileDialog : BaseView {

    fun close()

    /**
     * Name and both gender flags arrive together in one call.
     */
    fun submitProfile(name: String, isBoy: Boolean, isGirl: Boolean)
}
