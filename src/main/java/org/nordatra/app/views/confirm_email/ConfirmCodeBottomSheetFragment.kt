/*
 * Shows a confirmation code in a bottom sheet and copies it to the clipboard on a long press.
 * newInstance stores the code in the arguments bundle, the delegated code property reads it back
 * from there on each access, and onViewCreated puts it into the text view. A long press copies the
 * code and asks the hosting MasterActivity for an alert, so the host must be a MasterActivity.
 */
package org.nordatra.app.views.confirm_email

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kotlin.reflect.KProperty

import org.nordatra.app.R
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.uikit.components.AppTextView

class ConfirmCodeBottomSheetFragment : BottomSheetDialogFragment() {

    // Reads the code from the fragment arguments; it must be present and be a String
    private var code: String by BundleExtractorDelegate { thisRef: AppCompatDialogFragment, _: KProperty<*> ->
        val key = CODE_ARG
        val value = thisRef.arguments?.get(key)
        // A value of another type throws with the key named; a missing value passes this check and
        // instead fails the cast below, since null cannot be cast to a non-null String.
        if (value != null && value !is String) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as String
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater
        .inflate(R.layout.fragment_confirm_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvCode = requireView().findViewById<AppTextView>(R.id.codeTextView)
        tvCode.text = code
        tvCode.setOnLongClickListener {
            showCopiedAlertDialog(code)
            // Returning true consumes the long press, so no other long-click handling follows.
            return@setOnLongClickListener true
        }
    }

    /**
     * The clip has an empty label and holds only the code; the activity cast throws if the host is
     * not a MasterActivity.
     */
    private fun showCopiedAlertDialog(code: String) {
        val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("", code))
        (requireActivity() as MasterActivity).styleAlertDialog(
            R.string.parent_app_title,
            R.string.childnotapproved_08,
        )
    }

    companion object {

        private const val CODE_ARG = "CODE_ARG"

        /**
         * The fragment should be created through this so that CODE_ARG is present when code is
         * read.
         */
        fun newInstance(code: String) = ConfirmCodeBottomSheetFragment()
            .apply { arguments = bundleOf(CODE_ARG to code) }
    }

}
