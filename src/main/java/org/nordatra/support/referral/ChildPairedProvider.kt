/*
 * Streams a nullable paired Child and takes a child id through setChildId.
 */
package org.nordatra.support.referral

import kotlinx.coroutines.flow.Flow
import org.nordatra.family.parent.Child

interface ChildPairedProvider {
    val pairedChildFlow: Flow<Child?>

    fun setChildId(childId: String)
}
