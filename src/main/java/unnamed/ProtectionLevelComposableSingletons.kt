/*
 * Holds two composable lambdas, each calling one screen, created once inside an object and exposed
 * through read-only getters.
 */
package unnamed

import androidx.compose.runtime.Composable

object ProtectionLevelComposableSingletons {

    private var _lambda1: @Composable qm.(z18) -> Unit = {
        ProtectionLevelInfoScreen()
    }

    val lambda1: @Composable qm.(z18) -> Unit
        get() = _lambda1

    private var _lambda2: @Composable qm.(z18) -> Unit = {
        protectionLevelMainScreen()
    }

    val lambda2: @Composable qm.(z18) -> Unit
        get() = _lambda2
}
