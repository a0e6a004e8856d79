/*
 * Holds composable lambdas: the instruction screen alone, that screen inside the app theme, and
 * the instruction content for a sample app with an empty action.
 */
package unnamed

import androidx.compose.runtime.Composable

object FamilyConnectSingletons {
    val lambda1: @Composable () -> Unit = {
        FamilyConnectInstructionViews.InstructionScreen()
    }
    val lambda2: @Composable () -> Unit = {
        Themes.AppTheme(lambda1)
    }

    val lambda3: @Composable () -> Unit = {
        FamilyConnectInstructionViews.InstructionContent(InstructionAppInfo("Example App"),
        ) {

        }
    }
}
