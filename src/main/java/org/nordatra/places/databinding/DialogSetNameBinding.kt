package org.nordatra.places.databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import org.nordatra.places.R
import unnamed.required

/**
 * Binding of dialog_set_name.
 */
class DialogSetNameBinding private constructor(
    private val rootView: View,
    val editText: TextInputEditText,
    val inputLayout: TextInputLayout,
    val saveButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View): DialogSetNameBinding = DialogSetNameBinding(
            rootView,
            rootView.required(R.id.editText),
            rootView.required(R.id.inputLayout),
            rootView.required(R.id.saveButton),
        )
    }
}
