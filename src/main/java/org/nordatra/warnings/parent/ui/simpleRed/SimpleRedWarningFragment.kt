package org.nordatra.warnings.parent.ui.simpleRed

import android.view.View
import androidx.core.view.isVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.support.api.SupportStarter
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.databinding.FragmentSimpleRedWarningBinding
import org.nordatra.warnings.parent.starter.WarningArguments

/**
 * Dialog 14: a warning that stops the child's location (no geo, bad internet, waiting). "Done"
 * checks again whether it is resolved, "help" opens the support article for it.
 */
internal class SimpleRedWarningFragment :
    BaseMvpFullBottomSheetFragment<SimpleRedWarningContract.View, SimpleRedWarningContract.Presenter>(),
    SimpleRedWarningContract.View {

    /** Put by the navigator that opens this dialog (showDialog(14, WarningArguments)). */
    private val warningArguments: WarningArguments
        get() = requireArguments().getSerializable(MainActivity.BUNDLE_ARGUMENTS) as WarningArguments

    override val presenter: SimpleRedWarningContract.Presenter by viewModel<SimpleRedWarningPresenter> {
        parametersOf(warningArguments.warning, warningArguments.childId)
    }

    private val supportStarter: SupportStarter by inject()
    private var binding: FragmentSimpleRedWarningBinding? = null

    override fun getLayoutId(): Int = R.layout.fragment_simple_red_warning

    override fun onCreateContentView(view: View) {
        binding = FragmentSimpleRedWarningBinding.bind(view).apply {
            buttons.setFirstBtnText(getString(R.string.warnings_done))
            buttons.setFirstBtnOnClickListener { presenter.onCompleteClicked() }
            buttons.setSecondBtnText(getString(R.string.warnings_get_help))
            buttons.setSecondBtnOnClickListener { presenter.onHelpClicked() }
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

    override fun openSupport(childId: String, screenName: String) {
        supportStarter.openFaq(requireActivity(), childId, screenName)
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
