package org.nordatra.app.separation.sos.data

import org.nordatra.app.api.user.SetSetting
import org.nordatra.auth.UserManager
import org.nordatra.family.parent.ChildrenInteractor

/**
 * A child's SOS mode: the child's "sos" setting, 1 while the child asks for help (as LiveSosChecker reads it).
 */
class SosRepository(
    private val userManager: UserManager,
    private val childrenInteractor: ChildrenInteractor,
) {

    /** Turns the child's SOS mode off on the server, then in the child kept here; throws where the server refuses. */
    fun turnOffSosMode(childId: String) {
        val user = checkNotNull(userManager.user) { "not signed in" }
        val result = SetSetting(user, childId, SETTING_SOS, SOS_OFF).execute()
        check(result.code == 0) { "sos not turned off: ${result.code}" }
        childrenInteractor.getChildById(childId)?.setSetting(SETTING_SOS, SOS_OFF)
    }

    private companion object {
        const val SETTING_SOS = "sos"
        const val SOS_OFF = "0"
    }
}
