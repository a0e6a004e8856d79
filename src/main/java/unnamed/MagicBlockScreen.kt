package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import org.nordatra.app.R

/**
 * The magic-block dialog: its animation, title and subtitle; the main button reports POSITIVE,
 * the second one (stop the magic, or close) reports CANCEL.
 */
object MagicBlockScreen {

    @Composable
    fun Content(
        animationRes: Int,
        title: String,
        subtitle: String,
        buttonText: String,
        isNeedStopMagicButton: Boolean,
        onResult: (MagicBlockDialogResult) -> Unit,
    ) {
        AntiRemovalScreenLayout(
            title = title,
            body = {
                if (animationRes != 0) {
                    AndroidView(
                        factory = { context ->
                            LottieAnimationView(context).apply {
                                setAnimation(animationRes)
                                playAnimation()
                            }
                        },
                        modifier = Modifier.fillMaxWidth().height(200.dp)
                    )
                }
                Text(text = subtitle, style = MaterialTheme.typography.bodyLarge)
            },
            buttons = {
                Button(onClick = { onResult(MagicBlockDialogResult.POSITIVE) }, modifier = Modifier.fillMaxWidth()) {
                    Text(text = buttonText)
                }
                TextButton(onClick = { onResult(MagicBlockDialogResult.CANCEL) }, modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = stringResource(
                            if (isNeedStopMagicButton) R.string.magic_block_stop_magic else R.string.magic_block_close
                        )
                    )
                }
            }
        )
    }
}
