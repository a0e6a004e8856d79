package unnamed

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The message strip of the sign-in screens' snackbar: red for a lost connection, neutral for
 * other errors.
 */
class AuthSnackbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    enum class AuthSnackbarStyle { RED, NEUTRAL }

    init {
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        setPadding(padding, padding, padding, padding)
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setBackgroundColorByStyle(style: AuthSnackbarStyle) {
        setBackgroundColor(
            when (style) {
                AuthSnackbarStyle.RED -> Color.rgb(0xE5, 0x39, 0x35)
                AuthSnackbarStyle.NEUTRAL -> Color.rgb(0x42, 0x42, 0x42)
            }
        )
    }

    fun setTextColorByStyle(style: AuthSnackbarStyle) {
        setTextColor(Color.WHITE)
    }

    fun setMessage(message: String) {
        text = message
    }
}
