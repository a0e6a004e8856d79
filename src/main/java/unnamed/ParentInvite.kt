/*
 * Serializable value pairing a parent number with a role.
 */
package unnamed

import java.io.Serializable

class ParentInvite(
    private val parentNumber: String,
    private val role: String,
) : Serializable {
}
