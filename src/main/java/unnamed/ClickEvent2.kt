/*
 * Models two click events: a stay click and an indexed click.
 */
package unnamed

sealed interface ClickEvent2 {

    data object OnStayClicked : ClickEvent2

    class IndexedClick(val index: Int) : ClickEvent2
}
