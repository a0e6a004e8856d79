/*
 * Button events: a plain click, or a click carrying an index.
 */
package unnamed

sealed interface ButtonAction {
    data object OnButtonClick : ButtonAction

    class OnButtonIndexClick(val index: Int) : ButtonAction
}
