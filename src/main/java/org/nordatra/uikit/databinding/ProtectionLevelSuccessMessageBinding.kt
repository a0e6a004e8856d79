package org.nordatra.uikit.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import org.nordatra.uikit.R

/**
 * Holds the root and the close button of protection_level_success_message.
 */
class ProtectionLevelSuccessMessageBinding private constructor(
    private val rootView: LinearLayout,
    val closeButton: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): ProtectionLevelSuccessMessageBinding {
            val root = inflater.inflate(R.layout.protection_level_success_message, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ProtectionLevelSuccessMessageBinding {
            val closeButton = ViewBindings.findChildViewById<ImageView>(rootView, R.id.closeButton)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(R.id.closeButton)
                )
            return ProtectionLevelSuccessMessageBinding(rootView as LinearLayout, closeButton)
        }
    }
}
