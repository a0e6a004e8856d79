package unnamed

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.nordatra.tenetds.R

/** The block's fill behind its content. */
enum class BlockBackground(@ColorRes val color: Int?) {
    TRANSPARENT(null),
}

/** Resolves a colour resource inside a composition. */
object ColorResolver2 {
    @Composable
    fun resolve(@ColorRes id: Int): Color = colorResource(id)
}

/**
 * The Compose form of the design system's universal block (the View form is
 * org.nordatra.uikit.combos.universalBlock.UniversalBlock): an optional tinted icon with a dot, the
 * title with an optional subtitle, and the control [controlType] names at the end (a switch for
 * SWITCHABLE; UNCONTROLLABLE has none). A click on the block reports through [onClick]; the switch
 * reports its new state through [onSwitcherSwitchedChange] only.
 */
@Composable
fun UniversalBlock(
    controlType: ControlType,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    background: BlockBackground = BlockBackground.TRANSPARENT,
    @DrawableRes startPart: Int? = null,
    iconColor: Color = Color.Unspecified,
    dotVisible: Boolean = false,
    divider: Boolean = false,
    switcherSwitched: Boolean = false,
    switcherEnabled: Boolean = true,
    onSwitcherSwitchedChange: (Boolean) -> Unit = {},
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(background.color?.let { colorResource(it) } ?: Color.Transparent)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (startPart != null) {
                Box(contentAlignment = Alignment.TopEnd) {
                    Icon(
                        painter = painterResource(startPart),
                        contentDescription = null,
                        tint = iconColor,
                    )
                    if (dotVisible) {
                        Box(
                            Modifier
                                .size(6.dp)
                                .background(colorResource(R.color.saturate_r_500), CircleShape)
                        )
                    }
                }
                Spacer(Modifier.width(12.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, color = colorResource(R.color.deep_999), fontSize = 16.sp)
                if (!subtitle.isNullOrEmpty()) {
                    Text(text = subtitle, color = colorResource(R.color.deep_500), fontSize = 13.sp)
                }
            }
            if (controlType == ControlType.SWITCHABLE) {
                Spacer(Modifier.width(12.dp))
                Switch(
                    checked = switcherSwitched,
                    enabled = switcherEnabled,
                    onCheckedChange = onSwitcherSwitchedChange,
                )
            }
        }
        if (divider) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colorResource(R.color.deep_010))
            )
        }
    }
}
