/*
 * A text span that paints characters with a shader brush at a fixed alpha, building the shader
 * from a size held in Compose state so the shader is rebuilt whenever that size changes.
 */
package unnamed

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf

class BrushSpan(
    val brush: ShaderBrush,
    private val alpha: Float,
) : CharacterStyle(), UpdateAppearance {

    private val sizeState: MutableState<Size> = mutableStateOf(Size.Unspecified)

    private val shaderState: State<Shader?> = derivedStateOf {
        // An unspecified or empty size gives a null shader, which clears any shader on the paint
        // until a real size is set.
        if (size.isUnspecified || size.isEmpty()) {
            null
        } else {
            brush.createShader(size)
        }
    }

    var size: Size
        get() = sizeState.value
        set(value) {
            sizeState.value = value
        }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.applyAlpha(alpha)
        textPaint.shader = shaderState.value
    }
}
