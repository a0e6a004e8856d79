/*
 * Lists five named slots, from TopBar to BottomBar.
 */
package unnamed

enum class ScaffoldSlot {
    TopBar,
    MainContent,
    Snackbar,
    Fab,
    BottomBar
}
