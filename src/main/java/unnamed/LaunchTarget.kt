/*
 * Enumerates three launch destinations a caller can choose between.
 */
package unnamed

enum class LaunchTarget {
    ONLY_AUTH,
    DEFAULT_DEEPLINK,
    MAIN_PAGE,
}
