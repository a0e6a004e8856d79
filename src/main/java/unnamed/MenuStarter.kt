package unnamed

/**
 * Opens the app menu sheet (MenuOpenTracker implements it). [referrer] is the screen it is opened
 * from, reported with the menu's open event.
 */
interface MenuStarter {

    /** The whole menu: the selected child's items and the app's. */
    fun openMenu(referrer: String)

    /** The whole menu; [dismissCallback] runs when the sheet is closed. */
    fun openMenuWithDismiss(referrer: String, dismissCallback: () -> Unit)

    /** The app's items only, as the children list opens it. */
    fun openSystemMenu(referrer: String)
}
