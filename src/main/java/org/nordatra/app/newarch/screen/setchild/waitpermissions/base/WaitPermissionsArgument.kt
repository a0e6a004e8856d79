package org.nordatra.app.newarch.screen.setchild.waitpermissions.base

import org.nordatra.base.navigation.Arguments

/**
 * Аргумент экранов с инструкцией по выдаче разрешений дочернему телефону.
 */
class WaitPermissionsArgument(
    val childId: String
) : Arguments() {

    /**
     * Screens opened with this argument are not added to the stack.
     */
    override var isAddToStackEnabled: Boolean = false
}
