package unnamed

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

/** A paywall's switch, its track in [colorRes] when checked (written from its calls: not in the first commit). */
@Composable
fun PaywallSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    colorRes: Int,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(checkedTrackColor = colorResource(colorRes)),
    )
}
