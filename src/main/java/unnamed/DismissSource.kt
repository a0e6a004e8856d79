/*
 * Ways a dismissal can happen, each with a lowercase string value.
 */
package unnamed

enum class DismissSource(val value: String) {
    SYSTEM("system"),
    SWIPE("swipe"),
    CROSS("cross"),
    AUTO("auto"),
    CONTAINER("container"),
    BUTTON("button")
}
