/*
 * Draws one settings row: a tinted shield holding an icon, an optional red dot, a title, and a
 * trailing switch, arrow or nothing chosen by the row's ending type. Taps on the row report the
 * row type through onClick; switch toggles report the type and new state through onSwitch.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R
import unnamed.SettingsRow.NotPremiumRow
import unnamed.SettingsRow.NotPremiumRow.EndingType

@Composable
fun NotPremiumItem(
    modifier: Modifier = Modifier,
    data: NotPremiumRow,
    onClick: (itemType: ItemType) -> Unit,
    onSwitch: (itemType: ItemType, isChecked: Boolean) -> Unit
) {
    // Modifier order matters: the first padding sits outside the clip and background, so the 24dp
    // side gap stays uncoloured; clickable after clip keeps the ripple rounded; the last padding
    // comes after clickable, so the whole padded area reacts to taps. A null background colour
    // falls back to transparent.
    Row(
        modifier = modifier
            .padding(horizontal = 24.dp, vertical = 4.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(data.background.corners.dp))
            .background(data.background.color?.let { colorResource(it) } ?: Color.Transparent)
            .clickable(onClick = { onClick(data.type) })
            .padding(start = data.background.start.dp, top = 14.dp, end = 16.dp, bottom = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The shield is tinted with data.tint, and the icon drawn next is centred on top of
            // it.
            Image(
                painter = painterResource(R.drawable.drawable_shield),
                modifier = Modifier
                    .align(Alignment.Center)
                    .then(
                        if (data.iconDotVisible) {
                            // The shield is clipped with a fixed path shape only while the dot is
                            // visible; otherwise it is drawn whole.
                            Modifier.clip(SvgPathShape("M32,7C31.164,7.628 30.126,8 29,8C26.239,8 24,5.761 24,3C24,1.874 24.372,0.836 25,0H0V32H32V7Z"))
                        } else Modifier
                    ),
                contentDescription = null,
                colorFilter = ColorFilter.tint(colorResource(data.tint))
            )
            // The uneven padding, 5dp top and 7dp bottom, shifts the icon slightly upward within
            // the shield.
            Icon(
                modifier = Modifier
                    .padding(top = 5.dp, bottom = 7.dp)
                    .align(Alignment.Center),
                painter = painterResource(data.icon),
                contentDescription = null,
                tint = colorResource(R.color.unique_white_transparent_0)
            )
            // Declared after the image and icon, so the 6dp dot draws above them at the top-end
            // corner.
            if (data.iconDotVisible) {
                Box(
                    Modifier
                        .size(6.dp)
                        .background(colorResource(R.color.saturate_r_500), CircleShape)
                        .align(Alignment.TopEnd)
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the title all remaining width, pushing the ending to the row's end.
        Text(
            text = data.title,
            style = MaterialTheme.typography.bodyLarge.copy(color = colorResource(R.color.deep_999)),
            modifier = Modifier.weight(1f)
        )
        Spacer(Modifier.width(12.dp))
        when (val ending = data.endingType) {
            is EndingType.SwitchEnding -> {
                // The switch is controlled: checked comes only from data, so it changes on screen
                // only after the caller supplies updated data in response to onSwitch.
                Switch(checked = ending.checked, onCheckedChange = {
                    onSwitch(data.type, it)
                })
            }

            is EndingType.ArrowEnding -> {
                // The arrow has no click handler of its own; tapping it falls through to the row's
                // clickable.
                Image(
                    painter = painterResource(R.drawable.ic_24_arrow_right),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(colorResource(R.color.deep_999))
                )
            }

            // No ending is drawn; the 12dp spacer before it still remains.
            EndingType.NoneEnding -> {
            }
        }
    }
}
