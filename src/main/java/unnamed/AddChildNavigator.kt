/*
 * Declares navigation to the add-child screen, optionally reset, and finishing.
 */
package unnamed

interface AddChildNavigator {
    fun goToAddChild(shouldResetAddChild: Boolean = false)
    fun finish()
}
