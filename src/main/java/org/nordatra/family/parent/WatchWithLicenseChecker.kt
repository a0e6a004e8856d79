package org.nordatra.family.parent

import org.nordatra.auth.UserManager

/**
 * Whether a child is a watch that came with its own licence (its functions open without the app's activation).
 * The licence data the server gives for watches is not in the build yet, so no watch counts as licensed: every
 * paywall and activation check stays in force.
 */
class WatchWithLicenseChecker(private val userManager: UserManager) {
    fun check(child: Child): Boolean = false
}
