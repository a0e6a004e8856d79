/*
 * Calls y2 on this receiver's coordinator only when h0().Q1() is true.
 */
package unnamed

fun a83.openIfAvailable() {
    if (h0().Q1()) {
        getCoordinatorFor(this, z88.a(1)).y2()
    }
}
