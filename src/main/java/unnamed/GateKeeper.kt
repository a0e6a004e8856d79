/*
 * Immutable name and boolean pair with data-class equality and copy.
 */
package unnamed

data class GateKeeper(
    val name: String,
    val value: Boolean,
)
