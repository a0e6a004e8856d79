/*
 * A stateless function that pairs a Child with its ChildState, for use wherever a (Child,
 * ChildState) function is expected.
 */
package org.nordatra.app.newarch.screen.firstsession

import org.nordatra.family.parent.Child
import unnamed.ChildState

private object ChildStatePairFactory : (Child, ChildState) -> Pair<Child, ChildState> {
    override fun invoke(child: Child, childStateModel: ChildState): Pair<Child, ChildState> {
        return child to childStateModel
    }
}
