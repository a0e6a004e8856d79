/*
 * Shows a bottom sheet with pairing instructions and a connection code, and dismisses itself once
 * the child is paired. The presenter fills the view through the contract methods: app names, the
 * code, progress visibility and errors. Taps on the help link and on the code are forwarded to the
 * presenter. showCode gives the child id to the pairing controller, which runs only between
 * onResume and onPause and reports back through onChildPaired. Every dismissal tells the presenter
 * to close and stop its timer.
 */
package org.nordatra.app.stepConnection.instructionPopup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlin.jvm.JvmStatic

import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentInstructionsPopupBinding
import org.nordatra.appconfig.common.R as AppConfigR
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.family.parent.Child
import org.nordatra.strings.R as StringR
import org.nordatra.styles.parent.R as StyleR

import androidx.core.os.bundleOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.nordatra.family.parent.ConnectResult
import unnamed.CheckChildPairedController
import unnamed.CodeDialog
import unnamed.setDebouncedClickListener
import unnamed.viewBinding

class InstructionPopupFragment :
    BaseMvpBottomSheetFragment<InstructionPopupContract.View, InstructionPopupPresenter>(StyleR.style.BottomSheetDialog),
    InstructionPopupContract.View,
    CheckChildPairedController.Callback,
    KoinComponent {
    private val binding: FragmentInstructionsPopupBinding? by viewBinding(FragmentInstructionsPopupBinding::bind)
    /**
     * Lazy, so the controller is built on first use with this fragment as its callback.
     */
    private val childController by lazy { CheckChildPairedController(this) }
    /**
     * Holds the raw code without the display spacing, so the clipboard gets the plain code; it
     * stays empty until showCode runs.
     */
    private var codeText = ""

    companion object {
        const val TAG = "instruction_popup_fragment"

        @JvmStatic
        fun show(activity: FragmentActivity) {
            InstructionPopupFragment()
                .apply {
                    arguments = bundleOf()
                }
                .show(activity.supportFragmentManager, TAG)
        }
    }

    override val presenter: InstructionPopupPresenter by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog theme has to be set here, before the dialog is created.
        setStyle(STYLE_NORMAL, StyleR.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_instructions_popup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvGetHelpFromLanding?.setDebouncedClickListener {
            presenter.onGetHelpButtonClicked("by_step_enter_code")
        }
        binding?.codeLanding?.setDebouncedClickListener {
            presenter.onCopyCode()
        }

        // не понятная магия...
        val bottomSheetBehavior = BottomSheetBehavior.from<View?>(view.parent as View).apply {
            // In landscape the sheet skips the collapsed state and opens fully expanded; in
            // portrait it opens collapsed.
            skipCollapsed = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            state =
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    BottomSheetBehavior.STATE_EXPANDED
                else
                    BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun onResume() {
        super.onResume()
        // Pairing checks run only while the fragment is resumed; onPause disposes them before the
        // fragment leaves the foreground.
        childController.start()
    }

    override fun onPause() {
        childController.disposeSubscriptions()
        super.onPause()
    }

    override fun setupAppName(childAppName: String) {
        val parentAppName = getString(AppConfigR.string.parent_app_title)
        binding?.apply {
            // The format string takes the child app name first, then the parent app name.
            tvNumberThree.text = getString(StringR.string.step_connection_third_subtitle_from_screen_instructions_new, childAppName, parentAppName)
            tvPingoInstruction.text = childAppName
            tvGMD.text = getString(StringR.string.devicetype_50_new, parentAppName)
        }
    }

    override fun showCode(code: ConnectResult.ConnectionCode, childAppIconUrl: String, childAppName: String) {
        // Spaces the characters for reading, so a code of "1234" is shown as "1 2 3 4".
        binding?.codeLanding?.text = code.code.toCharArray().joinToString(separator = " ")
        // Binds the controller to the code's child id.
        childController.bindRelation(code.childId)
        // Stored after the controller is bound, so a copy made before this call puts an empty
        // string on the clipboard.
        this.codeText = code.code
    }

    override fun onChildPaired(child: Child) {
        presenter.onChildPaired()
        // dismiss leads to onDismiss, which also tells the presenter to close and stop its timer.
        dismiss()
    }

    override fun hideGetCodeProgress() {
        binding?.progressBarFromViewInstruction?.visibility = View.GONE
    }

    override fun showGetCodeProgress() {
        binding?.progressBarFromViewInstruction?.visibility = View.VISIBLE
    }

    override fun close() = dismiss()

    override fun showError(text: String) {
        CodeDialog.showError(
            requireActivity(),
            AppConfigR.string.parent_app_title,
            text
        )
    }

    override fun copyCode() {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies codeText, which is the unspaced code, under an empty label.
        val clip = ClipData.newPlainText("", codeText)
        clipboard.setPrimaryClip(clip)

        // Confirms the copy.
        CodeDialog.showInfo(
            requireActivity(),
            AppConfigR.string.parent_app_title,
            StringR.string.childnotapproved_08
        )
    }

    /**
     * Runs on every dismissal: after pairing, through close(), or when the user closes the sheet.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        presenter.onClose()
        presenter.onTimerStop()
    }

}
