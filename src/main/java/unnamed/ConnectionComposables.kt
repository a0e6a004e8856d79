package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Keeps the screen's content clear of the status and navigation bars (written from the connection screens' calls). */
fun Modifier.insetsPadding(): Modifier = systemBarsPadding()

/** Keeps the screen's content clear of the display cutout (written from the connection link screen's call). */
fun Modifier.safePaddingFromCutout(): Modifier = displayCutoutPadding()

/** The screen's buttons, one under another, along its bottom edge (written from the connection QR screen's call). */
@Composable
fun BottomButtonsContainer(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(modifier = modifier.fillMaxWidth().padding(start = 32.dp, end = 32.dp, bottom = 24.dp), content = content)
}
