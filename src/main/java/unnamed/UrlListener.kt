package unnamed

interface UrlListener: BaseView {

    /**
     * Implementations receive the URL string exactly as the caller passes it.
     */
    fun openUrl(url: String)
}
