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

import unnamed.CodeDialog
import unnamed.CodeResult2
import unnamed.InstructionPopupPresenter
import unnamed.InstructionPopupView
import unnamed.KoinComponent
import unnamed.PairedChildController
import unnamed.bundleOf
import unnamed.setDebouncedClickListener
import unnamed.viewBinding
import unnamed.viewModel

class InstructionPopupFragment :
    BaseMvpBottomSheetFragment<InstructionPopupView, Any>(StyleR.style.BottomSheetDialog),
    InstructionPopupView,
    PairedChildController.PairedChildListener,
    KoinComponent {
    /**
     * Null before the view exists and after it is destroyed, so view updates in those windows do
     * nothing.
     */
    private val binding: FragmentInstructionsPopupBinding? by viewBinding(FragmentInstructionsPopupBinding::bind)
    private val childController by lazy { PairedChildController(this) }
    private var codeText = ""

    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity) {
            InstructionPopupFragment()
                .apply {
                    arguments = bundleOf()
                }
                .show(activity.supportFragmentManager, "instruction_popup_fragment")
        }
    }

    override val presenter: InstructionPopupPresenter by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        binding?.actionButton?.setDebouncedClickListener {
            presenter.onActionButtonClick("by_step_enter_code")
        }
        binding?.codeView?.setDebouncedClickListener {
            presenter.onCodeClick()
        }

        // не понятная магия...
        val bottomSheetBehavior = BottomSheetBehavior.from<View?>(view.parent as View).apply {
            // Landscape skips the collapsed state and opens fully expanded, while portrait opens
            // collapsed; view.parent must be the bottom sheet container carrying a
            // BottomSheetBehavior, or from() throws.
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
        // Pairing updates arrive only between onResume and onPause; a child paired while paused is
        // not seen until the next start.
        childController.start()
    }

    override fun onPause() {
        // Subscriptions are dropped before super.onPause so no callback reaches a pausing
        // fragment.
        childController.disposeSubscriptions()
        super.onPause()
    }

    override fun showTexts(
        childAppName: String,
        parentAppName: String,
        title: String,
        secondPoint: String,
        fourthPoint: String,
        buttonText: String
    ) {
        binding?.apply {
            titleText.text = title
            secondPointText.text = secondPoint
            thirdPointText.text = getString(StringR.string.step_connection_third_subtitle_from_screen_instructions_new, childAppName, parentAppName)
            childAppNameText.text = childAppName
            fourthPointText.text = fourthPoint
            parentAppText.text = getString(StringR.string.devicetype_50_new, parentAppName)
            actionButton.text = buttonText
        }
    }

    override fun showCode(code: CodeResult2.Code, childAppIconUrl: String, childAppName: String) {
        // Digits are spaced for display only, so "1234" shows as "1 2 3 4"; the raw code is kept
        // separately for copying.
        binding?.codeView?.text = code.code.toCharArray().joinToString(separator = " ")
        // Pairing of this child then calls onChildPaired, which closes the popup.
        childController.bindRelation(code.childId)
        // copyCode puts this unspaced value on the clipboard, so it must match the code being
        // shown.
        this.codeText = code.code
    }

    override fun onChildPaired(child: Child) {
        dismiss()
    }

    override fun hideProgress() {
        binding?.progress?.visibility = View.GONE
    }

    override fun showProgress() {
        binding?.progress?.visibility = View.VISIBLE
    }

    override fun showOverlay() {
        binding?.overlay?.visibility = View.VISIBLE
        binding?.overlay?.animate()?.alpha(1f)?.duration = 250L
    }

    override fun hideOverlay() {
        binding?.overlay?.visibility = View.GONE
        binding?.overlay?.animate()?.alpha(0f)?.duration = 250L
    }

    override fun showMessage(text: String) {
        CodeDialog.show(
            requireActivity(),
            AppConfigR.string.parent_app_title,
            text
        )
    }

    override fun copyCode() {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", codeText)
        clipboard.setPrimaryClip(clip)

        // Confirms the copy for 2000 ms.
        CodeDialog.showTemporary(
            requireActivity(),
            AppConfigR.string.parent_app_title,
            StringR.string.childnotapproved_08,
            2000L
        )
    }

    /**
     * Runs on every dismissal, including the one triggered by onChildPaired.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        presenter.onDialogDismiss()
    }

}
