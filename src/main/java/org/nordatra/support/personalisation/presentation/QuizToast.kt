package org.nordatra.support.personalisation.presentation

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** One toast of the quiz. */
internal data class ToastData(val message: String)

/** The quiz's toasts: the screens post, [Toast] shows the last one until it times out. */
internal object QuizToasts {
    private const val TIMEOUT_MS = 3_000L
    private val current = MutableStateFlow<ToastData?>(null)
    val toast = current.asStateFlow()

    fun show(message: String) {
        current.value = ToastData(message)
    }

    internal suspend fun expire(toast: ToastData) {
        delay(TIMEOUT_MS)
        current.compareAndSet(toast, null)
    }
}

internal object Icons {
    @DrawableRes
    val ThumbDown: Int = org.nordatra.tenetds.R.drawable.ic_24_dislike
}

/** Shows the current toast (if any) over [background], drawn by [content]. */
@Composable
internal fun Toast(background: Color, content: @Composable (ToastData) -> Unit) {
    val toast by QuizToasts.toast.collectAsState()
    val shown = toast ?: return
    LaunchedEffect(shown) { QuizToasts.expire(shown) }
    Box(Modifier.fillMaxWidth().background(background)) { content(shown) }
}

@Composable
internal fun ToastBar(message: String, @DrawableRes icon: Int, iconTint: Color, outlineColor: Color) {
    val shape = RoundedCornerShape(16.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .border(1.dp, outlineColor, shape)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(icon), contentDescription = null, tint = iconTint, modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(12.dp))
        Text(message, color = KidControlTheme.colors.textPrimary)
    }
}
