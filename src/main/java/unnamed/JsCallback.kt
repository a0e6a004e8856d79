package unnamed

/**
 * A native handler that a page reaches by its key: the web client calls it when the page opens
 * `fmk://<key>`, with the link's `data` parameter (null when the link has none).
 */
fun interface JsCallback {
    fun onCall(data: String?)
}
