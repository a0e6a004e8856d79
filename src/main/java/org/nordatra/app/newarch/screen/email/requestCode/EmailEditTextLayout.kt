package org.nordatra.app.newarch.screen.email.requestCode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import org.nordatra.app.databinding.EmailEditTextLayoutBinding

/** E-mail field with an error line under it, hidden until [error] shows a message. */
class EmailEditTextLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = EmailEditTextLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    val editText: EditText
        get() = binding.inputEmailEditText

    init {
        orientation = VERTICAL
        binding.errorTextView.visibility = View.GONE
    }

    fun error(text: String) {
        binding.errorTextView.text = text
        binding.errorTextView.visibility = View.VISIBLE
    }

    fun clearError() {
        binding.errorTextView.visibility = View.GONE
    }
}
