/*
 * Holds fixed composable lambdas for a close-chat confirmation: a close icon, Yes and No labels
 * scoped to WeightScope, and a title and message. Each is stored once, so callers reuse the same
 * lambda instance.
 */
package unnamed

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ResubscribeSdkComposables {
    /**
     * Builds its painter from DefaultStateHolder's default state and takes its tint from
     * IconTint.current() each time it composes.
     */
    val closeIconLambda: @Composable () -> Unit = {
        IconComposable(
            painter = PainterFactory.create(
                DefaultStateHolder.getDefaultState(),
            ),
            contentDescription = "Close",
            tint = IconTint.current(),
        )
    }

    val yesButtonLambda: @Composable WeightScope.() -> Unit = {
        Text("Yes")
    }

    val noButtonLambda: @Composable WeightScope.() -> Unit = {
        Text("No")
    }

    val closeChatTitleLambda: @Composable () -> Unit = {
        Text("Close Chat?")
    }

    val closeChatMessageLambda: @Composable () -> Unit = {
        Text("Are you sure you want to close the chat?")
    }
}
