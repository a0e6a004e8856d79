package org.nordatra.support.gratitude.internal.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.strings.R
import org.nordatra.tenetds.R as TenetR
import unnamed.AppTheme
import unnamed.BlockButton as Button
import unnamed.ButtonSize
import unnamed.ButtonStyle

/**
 * The gratitude screen that GratitudeFragmentDialog draws: the thanks and a button that closes it.
 */
internal class GratitudeScreen : GratitudeScreenProvider {

    @Composable
    override fun Content(modifier: Modifier, onClose: () -> Unit) {
        Column(
            modifier = modifier
                .background(colorResource(TenetR.color.unique_bg_main))
                .padding(32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.gratitude_title),
                textAlign = TextAlign.Center,
                style = AppTheme.fonts.title,
            )
            Spacer(Modifier.height(32.dp))
            Button(
                text = stringResource(R.string.gratitude_close),
                size = ButtonSize.MINI,
                style = ButtonStyle.PRIMARY,
                onClick = onClose,
            )
        }
    }
}
