/*
 * Wraps each child location in a present Optional so it can follow an empty start value.
 */
package unnamed

import org.nordatra.family.parent.trash.ChildLocation
import java.util.Optional

internal object WrapLocationOptional : (ChildLocation) -> Optional<ChildLocation> {

    override fun invoke(childLocation: ChildLocation): Optional<ChildLocation> {
        return Optional.of(childLocation)
    }
}
