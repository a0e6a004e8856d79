package org.nordatra.sound_around.parent.tools

import org.nordatra.auth.UserManager

/**
 * The country code the user registered from, kept in the user's settings under "reg_ipc".
 */
class RegIpcProvider(private val userManager: UserManager) {
    fun getRegIpc(): Any? = userManager.user?.getSetting("reg_ipc")
}
