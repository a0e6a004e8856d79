package org.nordatra.app.newarch.screen.sealedScreens.status

import org.nordatra.base.navigation.Arguments
import unnamed.ScreenArgs

/**
 * This wraps the sealed status screen's ScreenArgs so it fits the navigator's Arguments type.
 */
class SealedStatusArguments(
    val args: ScreenArgs
) : Arguments()
