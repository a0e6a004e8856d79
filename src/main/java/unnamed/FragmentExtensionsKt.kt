/*
 * Extensions that fetch a coordinator for this modifier and call its popToRoot or open.
 */
package unnamed

fun LayoutModifier.popToRoot() {
    getNodeCoordinator(this, NodeKind.of(2)).popToRoot()
}

fun LayoutModifier.openSettings() {
    getCoordinatorFor(this)
        .open()
}
