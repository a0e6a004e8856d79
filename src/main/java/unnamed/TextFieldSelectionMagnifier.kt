/*
 * Attaches an animated platform magnifier to a text field's selection. Where the platform
 * magnifier is unsupported, the modifier is returned unchanged. Otherwise, a composed modifier
 * remembers the magnifier's last measured pixel size. It passes that size to the selection-center
 * calculation, and animatedSelectionMagnifier animates the resulting center into
 * Modifier.magnifier. The file also gives eg9 a shift-key check that always returns false.
 */
package unnamed

import androidx.compose.foundation.PlatformMagnifierFactory
import androidx.compose.foundation.isPlatformMagnifierSupported
import androidx.compose.foundation.magnifier
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.animatedSelectionMagnifier
import androidx.compose.foundation.text.selection.calculateSelectionMagnifierCenterAndroid
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize

fun Modifier.textFieldMagnifier(manager: TextFieldSelectionManager): Modifier {
    if (!isPlatformMagnifierSupported()) {
        return this
    }

    return composed {
        val density = LocalDensity.current
        // Starts at zero and is set by onSizeChanged below, which converts the reported dp size to
        // pixels. After the first layout, the center calculation therefore sees the magnifier's
        // real size.
        val originalSize = remember { mutableStateOf(IntSize.Zero) }
        val sourceCenter = {
            calculateSelectionMagnifierCenterAndroid(manager, originalSize.value)
        }

        animatedSelectionMagnifier(
            sourceCenter,
            { center ->
                Modifier.magnifier(
                    sourceCenter = { center() },
                    onSizeChanged = { (width, height) ->
                        originalSize.value = IntSize(
                            width = with(density) { width.roundToPx() },
                            height = with(density) { height.roundToPx() }
                        )
                    },
                    useTextDefault = true,
                    platformMagnifierFactory = PlatformMagnifierFactory.getForCurrentPlatform()
                )
            }
        )
    }
}

fun eg9.isShiftPressed(): Boolean {
    return false
}
