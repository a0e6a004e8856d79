/*
 * Holds two composable column-scope lambdas, both of which render nothing, as single shared
 * instances.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletons {
    val lambda1: @Composable ColumnScope.() -> Unit = {
    }
    val lambda2: @Composable ColumnScope.() -> Unit = {
    }
}
