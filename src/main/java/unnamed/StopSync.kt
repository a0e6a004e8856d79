/*
 * Adds dismissAll, which stops sync on getStopSync's result for this provider.
 */
package unnamed

fun ParentDataProvider.dismissAll() {
    getStopSync(this).stopSync()
}
