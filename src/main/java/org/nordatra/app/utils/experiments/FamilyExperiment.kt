package org.nordatra.app.utils.experiments

/**
 * The family experiment: whether the current user is in its aim group. It takes nothing to choose
 * a group from, so, like MegafonExperiment's closed checks, no user is.
 */
class FamilyExperiment {

    fun currentUserIsAim(): Boolean = false
}
