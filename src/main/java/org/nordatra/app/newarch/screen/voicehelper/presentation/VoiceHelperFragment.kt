/*
 * Shows the voice helper screen and renders the states requested through VoiceHelperView, with the
 * presenter supplied by Koin. onViewCreated wires the toolbar insets and navigation, the click
 * listeners, the progress drawable and a default description built from the injected AppConfig.
 * Later calls switch between several views: helper connected or not, progress or content, start
 * code, timeout text, and an error panel whose buttons depend on the error type. Clicks go back to
 * the presenter as onSupportClick, stopVoice or onErrorTryClick. Each view access is a safe call
 * on the nullable binding, so it is skipped whenever binding returns null.
 */
package org.nordatra.app.newarch.screen.voicehelper.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentVoiceHelperBinding
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.uikit.components.MagicProgressDrawable
import org.nordatra.tenetds.R as TenetR
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppConfig
import unnamed.viewBinding

class VoiceHelperFragment : BaseMvpFragment<VoiceHelperView, VoiceHelperPresenter>(), VoiceHelperView {
    /**
     * Built from the inflated root by BindingFactory; because it is nullable, every use below is a
     * safe call.
     */
    private val binding by viewBinding(BindingFactory)
    /**
     * Supplies the argument formatted into the default description text in onViewCreated.
     */
    private val successData: AppConfig by inject()

    override val presenter: VoiceHelperPresenter by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_voice_helper, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        bindClickListeners()
        // The progress background is tinted with the design-system deep_400 colour.
        binding?.progress?.background = MagicProgressDrawable(
            requireContext(),
            ResourcesCompat.getColor(requireContext().resources, TenetR.color.deep_400, null)
        )
        // This is the default description; showError later overwrites this same TextView with the
        // error subtitle.
        binding?.errorDescriptionTextView?.text = getString(R.string.alice_success_description, successData.descriptionArgument())
    }

    override fun hideError() {
        // Only hides the panel; the buttons and texts keep whatever the last showError call set.
        binding?.helpContent?.isVisible = false
    }

    override fun showTimeout(time: String) {
        binding?.timeTextView?.text = getString(R.string.alice_timeout_code, time)
    }

    override fun showError(error: VoiceHelperPresenter.VoiceErrorType) {
        binding?.helpContent?.isVisible = true
        // Exactly one of the two buttons ends up visible: tech chat when the error offers help,
        // close otherwise.
        if (error.showHelpButton) {
            binding?.closeErrorButton?.isVisible = false
            binding?.techChatButton?.isVisible = true
        } else {
            binding?.techChatButton?.isVisible = false
            binding?.closeErrorButton?.isVisible = true
        }
        binding?.errorImageView?.setImageResource(error.iconRes)
        binding?.errorTitleTextView?.setText(error.titleRes)
        binding?.errorDescriptionTextView?.setText(error.subTitleRes)
        // The listener is replaced on each call, so a retry always reports the most recently shown
        // error.
        binding?.repeatButton?.setOnClickListener {
            onErrorActionClicked(error, it)
        }
    }

    override fun updateVoiceHelperVisibility(hasVoiceHelper: Boolean) {
        // notHelperLayout always has the opposite visibility of the other two views, so only one
        // group shows at a time.
        binding?.notHelperLayout?.isVisible = !hasVoiceHelper
        binding?.hasHelperLayout?.isVisible = hasVoiceHelper
        binding?.aliceConnected?.isVisible = hasVoiceHelper
    }

    override fun setSuccessVisible(show: Boolean) {
        // True shows the progress and hides the content; false does the reverse.
        binding?.progress?.isVisible = show
        binding?.content?.isVisible = !show
    }

    override fun showStartCode(code: String) {
        binding?.codeTextView?.text = getString(org.nordatra.app.R.string.alice_start_subtitle_2, code)
    }

    private fun setupToolbar() {
        // The margin is read once, before any insets arrive, so each pass adds the inset to the
        // layout's original margin and not to the previous result.
        val topMargin = (binding?.toolbar?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
        binding?.toolbar?.setOnApplyWindowInsetsListener { view, insets: WindowInsets ->
            onApplyWindowInsets(topMargin, view, insets)
        }
        binding?.toolbar?.setNavigationOnClickListener {
            onNavigationClicked(it)
        }
    }

    /**
     * The help text and tech chat both open support; close stops the voice flow, as toolbar
     * navigation does.
     */
    private fun bindClickListeners() {
        binding?.helpTextView?.setOnClickListener {
            onFirstActionClicked(it)
        }
        binding?.techChatButton?.setOnClickListener {
            onSecondActionClicked(it)
        }
        binding?.closeErrorButton?.setOnClickListener {
            onThirdActionClicked(it)
        }
    }


    private fun onFirstActionClicked(view: View) {
        presenter.onSupportClick()
    }

    private fun onSecondActionClicked(view: View) {
        presenter.onSupportClick()
    }

    private fun onThirdActionClicked(view: View) {
        presenter.stopVoice()
    }

    private fun onErrorActionClicked(error: VoiceHelperPresenter.VoiceErrorType, view: View) {
        presenter.onErrorTryClick(error)
    }

    private fun onApplyWindowInsets(topMargin: Int?, view: View, insets: WindowInsets): WindowInsets {
        binding?.toolbar?.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Example: a margin of 8 and an inset of 24 give 32 on every pass; a null margin
            // counts as 0.
            this.topMargin = (topMargin ?: 0) + insets.systemWindowInsetTop
        }
        // The listener replaces the toolbar's default insets handling, so only this margin change
        // applies; the insets are returned unchanged.
        return insets
    }

    private fun onNavigationClicked(view: View) {
        presenter.stopVoice()
    }


    companion object {
        /**
         * Creates a plain instance with no arguments bundle; the fragment reads no arguments.
         */
        fun createFragment(): VoiceHelperFragment {
            return VoiceHelperFragment()
        }
    }

    /**
     * Maps the fragment's root view to its generated binding for the viewBinding delegate.
     */
    private object BindingFactory : (View) -> FragmentVoiceHelperBinding {
        override fun invoke(v: View) = FragmentVoiceHelperBinding.bind(v)
    }
}
