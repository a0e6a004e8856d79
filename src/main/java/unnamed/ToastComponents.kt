package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import org.nordatra.tenetds.R

object ToastComponents {

    /** An upward drag longer than this closes a swipeable toast. */
    private const val SWIPE_DISTANCE_PX = 48f

    /**
     * A toast card: icon, message and optional subtitle in the style's colours.
     *
     * A positive timeout calls onDismiss once after that many milliseconds; zero or less keeps the
     * toast until it is closed or swiped away. A null kind lets the message wrap.
     */
    @Composable
    fun Toast(
        message: String,
        style: ToastStyle,
        @DrawableRes icon: Int?,
        subtitle: String? = null,
        kind: ToastType? = null,
        isClosable: Boolean = true,
        timeout: Long = 0L,
        isSwipeable: Boolean = true,
        onDismiss: () -> Unit,
    ) {
        val currentOnDismiss by rememberUpdatedState(onDismiss)
        if (timeout > 0) {
            LaunchedEffect(timeout) {
                delay(timeout)
                currentOnDismiss()
            }
        }
        val contentColor = colorResource(style.contentColor)
        val swipe = if (isSwipeable) {
            Modifier.pointerInput(Unit) {
                var dragged = 0f
                detectVerticalDragGestures(
                    onDragStart = { dragged = 0f },
                    onDragEnd = { if (dragged < -SWIPE_DISTANCE_PX) currentOnDismiss() },
                ) { _, dragAmount -> dragged += dragAmount }
            }
        } else {
            Modifier
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .then(swipe)
                .background(colorResource(style.backgroundColor), RoundedCornerShape(16.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    tint = contentColor,
                    modifier = Modifier.size(24.dp),
                )
                Spacer(Modifier.width(12.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = message,
                    color = contentColor,
                    fontSize = 15.sp,
                    maxLines = (kind ?: ToastType.LONG).maxLines,
                    overflow = TextOverflow.Ellipsis,
                )
                if (subtitle != null) {
                    Text(text = subtitle, color = contentColor, fontSize = 13.sp)
                }
            }
            if (isClosable) {
                IconButton(onClick = { currentOnDismiss() }) {
                    Icon(
                        painter = painterResource(R.drawable.toast_icon_close),
                        contentDescription = stringResource(R.string.toast_close),
                        tint = contentColor,
                    )
                }
            }
        }
    }
}
