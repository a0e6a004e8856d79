/*
 * Shows a popup with two purchase choices whose button labels arrive as fragment arguments, and
 * passes each user choice to the hosting Context, which must implement Listener. newInstance packs
 * both labels into the arguments bundle. The primaryText and secondaryText delegates read them
 * back through readStringArgument when onViewCreated labels the buttons. Each of the three buttons
 * calls one Listener method and then dismisses the dialog, and cancelling the dialog reports
 * onDismissed.
 */
package org.nordatra.app.activityes.subscription

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import org.nordatra.app.databinding.DialogBottomSheetSubscriptionBinding
import org.nordatra.app.R
import org.nordatra.tenetds.classic.PopupDialog
import unnamed.viewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class SubscriptionBottomSheetDialog : PopupDialog(R.layout.dialog_bottom_sheet_subscription) {
    /**
     * Callbacks that the host receives. Each click handler below calls exactly one of them before
     * dismissing.
     */
    interface Listener {
        fun onPrimaryClick()

        fun onSecondaryClick()

        fun onDismissed()
    }

    companion object {
        const val KEY_PRIMARY_BUTTON_TEXT = "KEY_PRIMARY_BUTTON_TEXT"
        const val KEY_SECONDARY_BUTTON_TEXT = "KEY_SECONDARY_BUTTON_TEXT"

        /**
         * Fragment arguments are the only way the labels reach the view, so the dialog should be
         * created here rather than with the bare constructor.
         */
        fun newInstance(
            primaryButtonText: String,
            secondaryButtonText: String
        ): SubscriptionBottomSheetDialog {
            return SubscriptionBottomSheetDialog().apply {
                arguments = bundleOf(
                    KEY_PRIMARY_BUTTON_TEXT to primaryButtonText,
                    KEY_SECONDARY_BUTTON_TEXT to secondaryButtonText
                )
            }
        }

        // Reads a String argument; the key falls back to the property name, a missing value to the default
        private fun readStringArgument(
            fragment: AppCompatDialogFragment,
            property: KProperty<*>,
            key: String?,
            defaultValue: Any?
        ): String {
            // Both delegates pass a non-null key, so the name lookup uses that key.
            val name = key ?: property.name
            var value = defaultValue
            // A missing bundle or key leaves the default, so absent arguments yield an empty
            // label.
            val stored = fragment.arguments?.get(name)
            if (stored != null) {
                value = stored
            }
            // A stored non-String value, such as an Int under the key, fails here with
            // ClassCastException rather than at the cast below.
            if (value != null && value !is String) {
                throw ClassCastException("Property for $name has different class type")
            }
            return value as String
        }
    }

    private val binding by viewBinding(DialogBottomSheetSubscriptionBinding::bind)
    /**
     * The lambda delegate has no cache, so the arguments bundle is read again on every access.
     */
    private val primaryText: String by ReadOnlyProperty { thisRef: AppCompatDialogFragment, property: KProperty<*> ->
        readStringArgument(thisRef, property, KEY_PRIMARY_BUTTON_TEXT, "")
    }
    private val secondaryText: String by ReadOnlyProperty { thisRef: AppCompatDialogFragment, property: KProperty<*> ->
        readStringArgument(thisRef, property, KEY_SECONDARY_BUTTON_TEXT, "")
    }
    private var listener: Listener? = null
    /**
     * Never reassigned, so cancelableOnBack always reports false.
     */
    private var cancelable: Boolean = false

    override val cancelableOnBack: Boolean get() = cancelable

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails fast when the host Context does not implement Listener, so later calls can rely on
        // listener being set after attach.
        listener = context as? Listener ?: throw IllegalArgumentException("You must install listener")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding may be null, and then no button gets a label or a click handler.
        binding?.apply {
            primaryButton.apply {
                text = primaryText
                setOnClickListener {
                    listener?.onPrimaryClick()
                    // Dismissing with dismiss() does not fire the cancel listener below, so
                    // onDismissed is not reported in addition to the click callback.
                    dialog?.dismiss()
                }
            }

            secondaryButton.apply {
                text = secondaryText
                setOnClickListener {
                    listener?.onSecondaryClick()
                    dialog?.dismiss()
                }
            }

            closeButton.setOnClickListener {
                listener?.onDismissed()
                dialog?.dismiss()
            }

            // Covers closing paths other than the three buttons. Cancelling the dialog triggers
            // onDismissed, which makes the host finish.
            dialog?.setOnCancelListener {
                listener?.onDismissed()
            }
        }
    }

}
