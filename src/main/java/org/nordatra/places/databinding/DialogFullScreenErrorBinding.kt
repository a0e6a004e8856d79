package org.nordatra.places.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import org.nordatra.commonds.TextCombo
import org.nordatra.tenetds.classic.GraphicBlock
import unnamed.required
import org.nordatra.places.R

/**
 * Binding of dialog_full_screen_error.
 */
class DialogFullScreenErrorBinding private constructor(
    private val rootView: View,
    val graphicBlock: GraphicBlock,
    val titleBlock: TextCombo,
    val actionButton: MaterialButton,
    val closeButton: MaterialButton,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): DialogFullScreenErrorBinding {
            val root = inflater.inflate(R.layout.dialog_full_screen_error, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): DialogFullScreenErrorBinding = DialogFullScreenErrorBinding(
            rootView,
            rootView.required(R.id.graphicBlock),
            rootView.required(R.id.titleBlock),
            rootView.required(R.id.actionButton),
            rootView.required(R.id.closeButton),
        )
    }
}
