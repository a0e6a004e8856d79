package org.nordatra.tenetds.classic

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.input.VisualTransformation

/**
 * The design system's input field (a Compose text field) for classic layouts. The field shows the
 * text it is given; an edit is cut to the maximum length and handed to the value listener, which
 * may set it back. The description is the supporting line under the field, red while in error.
 */
class FmkInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AbstractComposeView(context, attrs, defStyle) {

    private var shownText by mutableStateOf("")
    private var supportingLine by mutableStateOf<String?>(null)
    private var errorShown by mutableStateOf(false)
    private var keyboard by mutableStateOf(KeyboardOptions.Default)
    private var transformation by mutableStateOf(VisualTransformation.None)
    private var maxChar = Int.MAX_VALUE
    private var onValueChange: ((String) -> Unit)? = null

    fun getText(): String = shownText

    fun setText(value: String) {
        shownText = value
    }

    fun setDescription(value: String?) {
        supportingLine = value
    }

    fun setError(value: Boolean) {
        errorShown = value
    }

    fun setKeyboardOptions(options: KeyboardOptions) {
        keyboard = options
    }

    fun setVisualTransformation(transformation: VisualTransformation) {
        this.transformation = transformation
    }

    fun setMaxChar(value: Int) {
        maxChar = value
    }

    fun setOnValueChangeListener(listener: (String) -> Unit) {
        onValueChange = listener
    }

    @Composable
    override fun Content() {
        OutlinedTextField(
            value = shownText,
            onValueChange = { value ->
                val cut = value.take(maxChar)
                shownText = cut
                onValueChange?.invoke(cut)
            },
            modifier = Modifier.fillMaxWidth(),
            isError = errorShown,
            supportingText = supportingLine?.let { { Text(it) } },
            keyboardOptions = keyboard,
            visualTransformation = transformation,
            singleLine = true,
        )
    }
}
