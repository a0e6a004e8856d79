package org.nordatra.magicblock.presentation.newmagic

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R
import unnamed.AppTheme
import unnamed.AppTypography

/** The new magic's look: the app's theme and its text styles. */
object MagicTheme {
    val typography: AppTypography
        @Composable get() = AppTheme.typography

    @Composable
    operator fun invoke(content: @Composable () -> Unit) = AppTheme.Content(content)
}

object ButtonStyle {
    enum class Color(@ColorRes val background: Int) {
        EGGPLANT(R.color.deep_999),
    }
}

/** The bottom of a step: its button, with the screen's margins. */
@Composable
fun BottomButtonContainer(content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp), content = content)
}

@Composable
fun PrimaryButton(text: String, modifier: Modifier = Modifier, color: ButtonStyle.Color, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = colorResource(color.background)),
    ) {
        Text(text)
    }
}

/** [count] segments, those up to [activeIndex] highlighted. */
@Composable
fun StepProgressBar(count: Int, activeIndex: Int) {
    Row(
        Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        repeat(count) { index ->
            Box(
                Modifier
                    .weight(1f)
                    .height(4.dp)
                    .background(
                        colorResource(if (index <= activeIndex) R.color.deep_999 else R.color.unique_bg_main),
                        RoundedCornerShape(2.dp),
                    )
            )
        }
    }
}
