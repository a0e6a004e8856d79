/*
 * Wraps a ParentInvite as BaseArgs under the ExperimentalApi marker.
 */
package unnamed

@ExperimentalApi
class ArgsHolder(
    val args: ParentInvite
) : BaseArgs()
