/*
 * Hands out process-wide increasing ids and appends a semantics block to a Compose Modifier chain.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.AppendedSemanticsElement

import java.util.concurrent.atomic.AtomicInteger

private var counter: AtomicInteger = AtomicInteger(0)

fun nextId(): Int {
    // addAndGet makes the first id 1 and keeps ids unique across threads.
    return counter.addAndGet(1)
}

fun Modifier.appendSemantics(
    mergeDescendants: Boolean = false,
    properties: StateStore2.() -> Unit
): Modifier {
    return this.then(AppendedSemanticsElement(mergeDescendants, properties))
}
