/*
 * Declares a suspending refresh and a Unit-valued refreshFlow.
 */
package unnamed

interface Refreshable {

    suspend fun refresh()

    val refreshFlow: ValueFlow<Unit>
}
