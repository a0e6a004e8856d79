/*
 * Shows a fixed-size progress dialog on a rounded background that cannot be cancelled. It can show
 * a caption from its arguments, which fades in and out through a ViewSwitcher. The view binding
 * exists only between onCreateView and onDestroyView, so the caption is set up in onViewCreated.
 * The window size is applied in onStart, after super.onStart.
 */
package ru.evtatia.sdk.gui.dialog

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.evtatia.sdk.gui.base.BaseNoTitleDialogFragment
import ru.evtatia.sdk.gui.gui.R
import ru.evtatia.sdk.gui.gui.databinding.ProgressDialogBinding
import ru.evtatia.sdk.gui.utils.extensions.show
import ru.evtatia.sdk.gui.widget.text.TextCaption1View
import androidx.appcompat.content.res.AppCompatResources
import android.widget.ViewSwitcher

class ProgressDialog : BaseNoTitleDialogFragment(), ViewSwitcher.ViewFactory {

    private var _binding: ProgressDialogBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, when _binding is null.
     */
    private val binding: ProgressDialogBinding get() = requireNotNull(_binding)
    /**
     * Read once, on first access; a missing arguments bundle or key gives false, so the caption is
     * shown by default.
     */
    private val withoutText: Boolean by lazy { arguments?.getBoolean(ARGUMENT_WITHOUT_TEXT) ?: false }
    private var animator: ValueAnimator? = null

    companion object {

        private const val ARGUMENT_WITHOUT_TEXT = "withoutText"
        private const val ARGUMENT_PROGRESS_TEXT = "progressText"
    }

    private fun applyRoundedBackground() {
        dialog?.window?.setBackgroundDrawable(
            AppCompatResources.getDrawable(requireContext(), R.drawable.bg_rounded_20_essential)
        )
    }

    private fun applyDialogSize() {
        val width = resources.getDimensionPixelSize(R.dimen.progress_dialog_width)
        val height = resources.getDimensionPixelSize(R.dimen.progress_dialog_height)
        dialog?.window?.setLayout(width, height)
    }

    private fun setupTextSwitcher() {
        // When withoutText is true, the switcher gets no factory and is never shown.
        if (withoutText) return
        binding.textSwitcher.apply {
            // The factory must be set before setText, because the switcher calls makeView to build
            // the two child views that setText alternates between.
            setFactory(this@ProgressDialog)
            setInAnimation(requireContext(), R.anim.fade_in)
            setOutAnimation(requireContext(), R.anim.fade_out)
            setText(arguments?.getString(ARGUMENT_PROGRESS_TEXT))
            show()
        }
    }

    override fun makeView(): View {
        return TextCaption1View(requireContext()).apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        applyRoundedBackground()
        // Back presses and taps outside the dialog do not dismiss it.
        isCancelable = false
        _binding = ProgressDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        applyDialogSize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTextSwitcher()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
    }
}
