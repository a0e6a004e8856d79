package unnamed

/**
 * Web views already made for a page, by the page's id: a web screen shows the pooled one, with
 * its page and history, instead of making and loading a new one.
 */
class WebViewPool {
    private val hosts = HashMap<String, WebViewHost>()

    /** The web view kept for the page [id], or null when none is kept. */
    fun get(id: String): WebViewHost? = hosts[id]
}
