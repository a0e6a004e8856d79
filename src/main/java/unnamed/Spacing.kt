package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The engaging success screen's button sizes (written from its calls: not in the first commit): the
 * button's height bounds, shape, side padding, lines and text style.
 */
enum class Spacing(
    val minHeight: Dp,
    val maxHeight: Dp,
    val shape: Shape,
    val horizontalPadding: Dp,
    val maxLines: Int,
    val textStyle: TextStyle,
) {
    MAIN(56.dp, 72.dp, RoundedCornerShape(16.dp), 16.dp, 2, TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)),
}
