package org.nordatra.support.newplacements.internal.screens.v4.benefits

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/** The screen's size in dp. */
internal class ScreenSize(val width: Int, val height: Int)

@Composable
internal fun rememberScreenSize(): ScreenSize {
    val configuration = LocalConfiguration.current
    return ScreenSize(configuration.screenWidthDp, configuration.screenHeightDp)
}

/** The bottom of a slide that holds its button, with the slide's margins. */
@Composable
internal fun ButtonContainer(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    Box(modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 16.dp), content = content)
}

/** The slide's main button, as wide as its container. */
@Composable
internal fun ExpArtButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        Text(text)
    }
}
