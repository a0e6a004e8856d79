package unnamed

/**
 * The scheme of the app's own links: a task page that opens one gives up its JS bridge (WebTaskClient).
 */
object WebTaskSchemes {
    const val SCHEME = "fmk"
}
