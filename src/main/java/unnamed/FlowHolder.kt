/*
 * Holds a flow of nullable share data, with calls to start, stop and clear it.
 */
package unnamed

interface FlowHolder {

    val events: ValueFlow<AppShareData?>

    fun clear()
    fun start()
    fun stop()
}
