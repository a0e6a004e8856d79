package unnamed

import androidx.compose.ui.unit.dp

enum class PixelSize(val value: Float) {
    PX16(16.dp.value),
    PX32(32.dp.value)
}
