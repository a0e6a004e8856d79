package org.nordatra.warnings.parent.ui.simpleYellow

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.api.model.AffectedFeature
import org.nordatra.warnings.parent.databinding.FragmentSimpleYellowWarningBinding
import org.nordatra.warnings.parent.starter.WarningArguments
import unnamed.IconState
import unnamed.UniversalBlockState
import unnamed.setDebouncedClickListener

/**
 * Dialog 13: a warning that leaves the child's location working but keeps other functions from
 * working (wifi, signal, statistics, a stale or discharged phone, several at once). "Done" checks
 * again whether it is resolved, the second button hides this warning for good.
 */
internal class SimpleYellowWarningFragment :
    BaseMvpFullBottomSheetFragment<SimpleYellowWarningContract.View, SimpleYellowWarningContract.Presenter>(),
    SimpleYellowWarningContract.View {

    /** Put by the navigator that opens this dialog (showDialog(13, WarningArguments)). */
    private val warningArguments: WarningArguments
        get() = requireArguments().getSerializable(MainActivity.BUNDLE_ARGUMENTS) as WarningArguments

    override val presenter: SimpleYellowWarningContract.Presenter by viewModel<SimpleYellowWarningPresenter> {
        parametersOf(warningArguments.warning, warningArguments.childId)
    }

    /**
     * Non-null only between onCreateContentView and onDestroyView. Every view access goes through
     * binding?, so presenter calls that arrive after the view is destroyed do nothing.
     */
    private var binding: FragmentSimpleYellowWarningBinding? = null

    override fun getLayoutId(): Int = R.layout.fragment_simple_yellow_warning

    override fun onCreateContentView(view: View) {
        binding = FragmentSimpleYellowWarningBinding.bind(view).apply {
            // The second button always hides the warning, whatever state was last rendered.
            buttons.setSecondBtnText(getString(R.string.warnings_dont_show_again))
            buttons.setSecondBtnOnClickListener { presenter.onDontShowAgainClicked() }
            progressLayout.isVisible = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun displayTitle(text: String) {
        binding?.title?.text = text
    }

    override fun displaySubtitle(text: String) {
        binding?.subtitle?.text = text
    }

    override fun displayAdditionalText(text: String) {
        binding?.additionalText?.text = text
        binding?.additionalText?.isVisible = true
    }

    override fun displayAffectedFunctions(features: List<AffectedFeature>) {
        // The list is made visible even when features is empty.
        binding?.affectedFunctions?.isVisible = true
        binding?.affectedFunctions?.setBlocks(features.map { createFeatureBlock(it) })
    }

    /**
     * This state always uses the two-button row.
     */
    override fun displayMultipleWarning(state: MultipleWarningScreenState) {
        displayTitle(state.title)
        displaySubtitle(state.subTitle)
        displayAffectedFunctions(state.affectedFeatures)
        displayAdditionalText(state.additionalText)

        binding?.apply {
            showIcon(state.icon)
            buttons.visibility = View.VISIBLE
            singleButton.visibility = View.GONE
            buttons.setFirstBtnText(getString(state.firstButtonTitle))
            buttons.setFirstBtnOnClickListener { state.firstButtonAction.invoke() }
        }
    }

    override fun displaySingleWarning(state: SingleWarningScreenState) {
        displayTitle(state.title)
        displaySubtitle(state.subTitle)

        // Only one of the two-button row and the single button is visible at a time.
        // secondButtonVisible chooses which.
        binding?.apply {
            showIcon(state.icon)
            affectedFunctions.visibility = View.GONE
            additionalText.visibility = View.GONE
            if (state.secondButtonVisible) {
                buttons.visibility = View.VISIBLE
                singleButton.visibility = View.GONE
                buttons.setFirstBtnText(getString(state.firstButtonTitle))
                buttons.setFirstBtnOnClickListener { state.firstButtonAction.invoke() }
            } else {
                buttons.visibility = View.GONE
                singleButton.visibility = View.VISIBLE
                singleButton.text = getString(state.firstButtonTitle)
                // The single button uses a debounced listener, but the row's first button does
                // not.
                singleButton.setDebouncedClickListener { state.firstButtonAction.invoke() }
            }
        }
    }

    /** The illustration block holds one picture, the state's. */
    private fun FragmentSimpleYellowWarningBinding.showIcon(icon: Int) {
        iconBlock.removeAllViews()
        iconBlock.addView(ImageView(iconBlock.context).apply {
            setImageResource(icon)
        })
    }

    private fun createFeatureBlock(feature: AffectedFeature): UniversalBlockState {
        val text: String
        val icon: Int
        when (feature) {
            AffectedFeature.SIGNAL -> {
                icon = R.drawable.ic_affected_function_signal
                // requireContext throws if the fragment is not attached, so blocks can only be
                // built while attached.
                text = requireContext().getString(R.string.warnings_function_signal)
            }
            AffectedFeature.STATISTICS -> {
                icon = R.drawable.ic_affected_function_app_statistics
                text = requireContext().getString(R.string.warnings_function_app_statistics)
            }
            AffectedFeature.GEO -> {
                icon = R.drawable.ic_affected_function_geo
                text = requireContext().getString(R.string.warnings_function_geo)
            }
        }

        return UniversalBlockState(
            iconState = IconState(icon),
            title = text,
        )
    }

    /**
     * The sheet goes after the presenter's call returns, as a sheet's hide does: the presenter sets
     * what onDismissed reads right after asking to close.
     */
    override fun close() {
        view?.post { dismiss() } ?: dismiss()
    }

    override fun showLoading() {
        binding?.progressLayout?.isVisible = true
    }

    override fun hideLoading() {
        binding?.progressLayout?.isVisible = false
    }

    /** Back or a tap outside: the user closed it. */
    override fun handleBackPressed(): Boolean {
        presenter.onClosedByUser()
        return super.handleBackPressed()
    }

    override fun onDismissed() {
        presenter.onDismissed()
    }
}
