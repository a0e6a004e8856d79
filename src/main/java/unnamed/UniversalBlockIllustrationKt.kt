/*
 * Draws an optional illustration inside a full-width, rounded, clipped block with a fixed height
 * and padding chosen by flags. When iconRes is null, nothing is composed and the function returns
 * null.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/**
 * Returns Unit when an icon was drawn and null otherwise. noTopPadding sets the start padding to 0
 * dp, and top padding is never set. For the bottom, smallBottomPadding is checked first, so with
 * both bottom flags set the padding is 10 dp, not 0.
 */
@Composable
public fun UniversalBlockIllustrationView(
    iconRes: Int?,
    noTopPadding: Boolean,
    smallBottomPadding: Boolean,
    noBottomPadding: Boolean,
): Unit? = iconRes?.let {
    // Padding is applied before background and height, so it sits outside the colored rounded
    // shape. The 138 dp is the shape's own height, so the total layout height is 138 dp plus the
    // bottom padding: 154 dp by default, 148 dp with smallBottomPadding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = if (noTopPadding) 0.dp else 16.dp,
                end = 16.dp,
                bottom = if (smallBottomPadding) 10.dp else if (noBottomPadding) 0.dp else 16.dp,
            )
            .background(
                color = colorResource(R.color.unique_item_inactive),
                shape = RoundedCornerShape(8.dp),
            )
            .clipToBounds()
            .height(138.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The image is taller than the block and shifted down, so it overflows and gets clipped.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .wrapContentHeight(align = Alignment.Top, unbounded = true)
                .height(238.dp)
                .offset(y = 76.dp)
                .width(159.dp),
        )
    }
}
