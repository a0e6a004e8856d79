/*
 * Wraps each tick in a present Optional for combining.
 */
package unnamed

import java.util.Optional

internal object WrapTickOptional : (Long) -> Optional<Long> {

    override fun invoke(tick: Long): Optional<Long> {
        return Optional.of(tick)
    }
}
