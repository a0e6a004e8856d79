/*
 * Describes a closeable channel tied to a selector loop whose interest flags are updated one at a
 * time.
 */
package unnamed

import java.io.Closeable
import java.nio.channels.SelectableChannel

interface SelectableConnection : Closeable, Context {

    val selectorLoop: SelectorLoop
    val isClosed: Boolean
    val channel: SelectableChannel
    val readyOps: Int

    fun updateInterest(interest: ChannelInterest, state: Boolean)
}
