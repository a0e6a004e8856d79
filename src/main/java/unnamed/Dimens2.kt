/*
 * Fixed dp spacing values; only none, hairline and medium are visible outside the object.
 */
package unnamed

import androidx.compose.ui.unit.dp

internal object Dimens2 {

    val none = 0.dp
    val hairline = 1.dp
    private val small = 3.dp
    val medium = 6.dp

    @Suppress("unused")
    private val large = 8.dp

    @Suppress("unused")
    private val extraLarge = 12.dp
}
