/*
 * Pairs a combined child model with its optional locations. The Optional is kept as it is, so an
 * absent value stays absent.
 */
package unnamed

import java.util.Optional

private object ChildLocationsPairer :
    (ChildCombineModel, Optional<ChildLocations>) -> Pair<ChildCombineModel, Optional<ChildLocations>> {
    override fun invoke(child: ChildCombineModel, childLocations: Optional<ChildLocations>) =
        child to childLocations
}
