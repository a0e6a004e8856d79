package org.nordatra.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewbinding.ViewBinding
import org.nordatra.app.R

/** Binding of dialog_bottom_sheet_subscription: the two purchase choices and the close button. */
class DialogBottomSheetSubscriptionBinding private constructor(
    private val rootView: View,
    val closeButton: Button,
    val primaryButton: Button,
    val secondaryButton: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogBottomSheetSubscriptionBinding {
            val root = inflater.inflate(R.layout.dialog_bottom_sheet_subscription, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): DialogBottomSheetSubscriptionBinding = DialogBottomSheetSubscriptionBinding(
            rootView,
            rootView.findViewById(R.id.closeButton),
            rootView.findViewById(R.id.primaryButton),
            rootView.findViewById(R.id.secondaryButton),
        )
    }
}
