package org.nordatra.appusage.parent.presentation.warnings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.base.mvvm.BlankFullScreenPopupFragment
import unnamed.StatsWarningPopupBinding
import unnamed.StatsWarningViewModel
import org.nordatra.styles.parent.R as StylesR

/**
 * The statistics' warning popup (AppsUsagesRouter.openWarningPopup): what keeps the child's statistics or blocking
 * from working and how to fix it on the child's phone. "Done" rechecks the warnings and, if the same one stays, opens
 * the support chat; "Get help" opens it at once.
 */
class StatsWarningPopupFragment : BlankFullScreenPopupFragment(
    StylesR.layout.layout_bottomsheet_dialog_container_parent,
    StylesR.id.pinView,
    StylesR.id.darkBg,
    StylesR.id.behaviorView
) {
    private val viewModel: StatsWarningViewModel by viewModel {
        val args = requireArguments()
        parametersOf(
            args.getString(ARG_CHILD_ID).orEmpty(),
            args.getSerializable(ARG_WARNING) as AppUsageWarning,
            args.getBoolean(ARG_AFTER_BOUGHT),
            args.getString(ARG_AR).orEmpty(),
        )
    }

    private var binding: StatsWarningPopupBinding? = null

    override var dismissCallback: (() -> Unit)? = { viewModel.trackScreenShown() }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View =
        StatsWarningPopupBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.buttonsBlock.setFirstBtnText(getString(R.string.warnings_done))
        binding.buttonsBlock.setSecondBtnText(getString(R.string.warnings_get_help))
        binding.buttonsBlock.setSecondBtnVisibility(true)
        binding.buttonsBlock.setFirstBtnOnClickListener { viewModel.onDoneClicked(viewLifecycleOwner) }
        binding.buttonsBlock.setSecondBtnOnClickListener { viewModel.onFixClicked(viewLifecycleOwner) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                binding.header.setTitle(state.title)
                binding.header.setSubtitle(state.subtitle)
                binding.graphicBlock.isVisible = state.isNewScreen
                binding.graphicBlock.setBackgroundType(state.notificationBackground)
                binding.graphicBlock.setIllustrationType(state.notificationIllustration)
                binding.bgIllustration.setImageResource(state.bgIllustration)
                binding.illustration1.setImageResource(state.illustrationRes1)
                binding.illustration2.setImageResource(state.illustrationRes2)
                binding.instruction1.text = state.instruction1
                binding.instruction2.text = state.instruction2
                binding.instruction3.text = state.instruction3
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loading.collect { loading ->
                binding.progress.isVisible = loading
                binding.buttonsBlock.setFirstBtnEnabled(!loading)
            }
        }
        // The warning changed while the parent fixed it: the popup has nothing more to say.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.events.collect { dismiss() } }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val ARG_CHILD_ID = "childId"
        private const val ARG_WARNING = "warning"
        private const val ARG_AFTER_BOUGHT = "isAfterBought"
        private const val ARG_AR = "ar"

        fun newInstance(childId: String, warning: AppUsageWarning, isAfterBought: Boolean, ar: String) =
            StatsWarningPopupFragment().apply {
                arguments = bundleOf(ARG_CHILD_ID to childId, ARG_WARNING to warning, ARG_AFTER_BOUGHT to isAfterBought, ARG_AR to ar)
            }
    }
}
